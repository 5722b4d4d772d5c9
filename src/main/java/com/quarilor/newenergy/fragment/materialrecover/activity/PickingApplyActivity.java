/*
 * Shows and edits a material requisition form made of two file lists, an Excel application sheet
 * and a sealed copy, and lets a reviewer approve or reject it. initData reads the intent extras
 * and picks one of three load paths. With an id it runs getUserInfo, then getMaterielInfo, then
 * initProjectInfo and updateUI; with only progressId it fetches the draft, then user info;
 * otherwise it loads user info for a new form. Files come from pickers or the camera into
 * onActivityResult, are queued on mHandler and uploaded by uploadImg, whose answer appends a
 * server URL to one of the two lists. saveOrSubmitData later sends those lists, while userRole and
 * status decide in every grid listener whether the lists may change.
 */
package com.quarilor.newenergy.fragment.materialrecover.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.quarilor.newenergy.fragment.buildengine.bean.InstallCheckBean;
import com.quarilor.newenergy.fragment.materialrecover.adapter.FileAdapter;
import com.quarilor.newenergy.fragment.materialrecover.bean.MaterielSubmitBean;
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
 * Most state lives in fields shared by network callbacks, dialogs and listeners. The two path
 * lists are the form's content, and every upload, delete and reload changes them in place.
 */
public class PickingApplyActivity extends BaseActivity {

    TextView tvTitle;

    /**
     * id selects the detail path and progressId the draft path. status from the intent locks both
     * grids when it is "0" or "1". userName is filled by getUserInfo and compared with the manager
     * name to decide whether a reminder is offered.
     */
    private String projectId, progressId, number, userName, userRole, rejectReason, status, id;
    TextView tvUserName, tvApplicant, tvNumber, tvOrganization, tvManagerName, tvReSubmit, tvStatus, tvLastOperTime, tvRemark;
    MyGridView materielFileGv, materielSealFileGv;

    private CreateBmpFactory mCreateBmpFactory;
    private FileAdapter materielFileAdapter, materielSealFileAdapter;
    /**
     * Both lists hold files already uploaded, as server URLs in imgUrl. Each list is the same
     * object given to its adapter, and saveOrSubmitData copies only the URLs out of it.
     */
    private ArrayList<UploadPictureBean> materielFilePaths = new ArrayList<>();
    private ArrayList<UploadPictureBean> materielSealFilePaths = new ArrayList<>();
    /**
     * Kept so that returning from app settings with request 123 can dismiss the go-to-settings
     * prompt if it is still showing.
     */
    private AlertDialog dialog;
    /**
     * Order matters. Index 0 is the camera permission, and openCamera, the permission callback and
     * the settings return check that entry alone.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set just before a file is queued and copied into Message.arg1, so a later change to this
     * field does not alter uploads already queued.
     */
    private int uploadType;// 1相机 2物料申请单excel 3excel 4word 5pdf
    /**
     * Set by a long-click listener right before deletePicDialog, because one dialog serves both
     * grids and its confirm handler reads this field to pick the list.
     */
    private int deleteType;// 1物料申请单excel版 2盖章版
    /**
     * True while the free-text option is chosen in the reject dialog. The dialog's dismiss
     * listener resets it.
     */
    private boolean isOther = false;

    LinearLayout llApproveInfo, llUserOperation, llManagerOperation;
    RelativeLayout rlReSubmit;
    ImageView ivStatus;
    /**
     * Chooses what the shared resubmit button does. It is true when initProjectInfo turned the
     * button into a reminder and false when it is a resubmit after rejection.
     */
    private boolean isApproving = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picking_apply_layout;
    }

    @Override
    protected void initData() {
        // Read before any listener can fire, because all four grid listeners compare it. Role "1"
        // makes both grids read-only.
        userRole = SharedPreferencesUtil.getMessage(PickingApplyActivity.this, "userRole", "");
        tvTitle.setText("1-领料申请");
        // Each extra may be absent. number is shown at once and also sent with saves and draft
        // lookups.
        if (getIntent() != null) {
            projectId = getIntent().getStringExtra("projectId");
            progressId = getIntent().getStringExtra("progressId");
            number = getIntent().getStringExtra("number");
            id = getIntent().getStringExtra("id");
            status = getIntent().getStringExtra("status");
            tvNumber.setText(number);
        }

        mCreateBmpFactory = new CreateBmpFactory(PickingApplyActivity.this);

        // Each adapter wraps the same list object that later code changes. Every change is
        // followed by setData to refresh the grid.
        materielFileAdapter = new FileAdapter(materielFilePaths, 9, PickingApplyActivity.this);
        materielFileGv.setAdapter(materielFileAdapter);

        materielSealFileAdapter = new FileAdapter(materielSealFilePaths, 9, PickingApplyActivity.this);
        materielSealFileGv.setAdapter(materielSealFileAdapter);

        //详情
        if (!TextUtils.isEmpty(id)) {
            // Detail path. User info must come first because its callback sets userName, which
            // initProjectInfo compares with the manager name, and only then starts
            // getMaterielInfo.
            getUserInfo();
        } else if (!TextUtils.isEmpty(progressId)) {//草稿
            // Draft path. The draft loads first and getUserInfo runs from its success callback.
            // Because progressId is set, that callback leaves the name fields filled from the
            // draft alone.
            getMaterielFormInfo();
        } else {//新建
            // New form. Only the user's name and organization are loaded, and both lists start
            // empty.
            getUserInfo();
        }
    }

    @Override
    protected void initListener() {
        // A long click offers deletion. Returning true consumes the event, so a locked grid does
        // nothing more. The add cell returns false and stays unhandled.
        materielFileGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Role "1", or a status of "0" or "1", locks the list. The same two checks guard
                // all four grid listeners.
                if (userRole.equals("1")) {
                    return true;
                }

                if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                    return true;
                }

                // A position equal to the list size is the trailing add cell, which cannot be
                // deleted. For example, with two files, positions 0 and 1 are deletable and 2 is
                // not.
                if (position != materielFilePaths.size()) {
                    // deleteType must be set before the dialog opens, because the confirm handler
                    // reads it later to choose the list.
                    deleteType = 1;
                    deletePicDialog(position);
                    return true;
                }
                return false;
            }
        });

        // Same rules as the listener above, but for the sealed list, tagged with deleteType 2.
        materielSealFileGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (userRole.equals("1")) {
                    return true;
                }

                if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                    return true;
                }

                if (position != materielSealFilePaths.size()) {
                    deleteType = 2;
                    deletePicDialog(position);
                    return true;
                }
                return false;
            }
        });

        // Tapping the add cell opens the picker with type 1 and request 101. Tapping a file opens
        // its server URL in the online viewer.
        materielFileGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == materielFilePaths.size()) {//添加

                    if (userRole.equals("1")) {
                        return;
                    }

                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }

                    // Request 101 makes onActivityResult queue every picked file with uploadType
                    // 2, so the results land in materielFilePaths.
                    startActivityForResult(new Intent(PickingApplyActivity.this, FileSelectActivity.class).putExtra("type", 1), 101);
                } else {
                    startActivity(new Intent(PickingApplyActivity.this, OpenOnlineFileActivity.class).putExtra("fileName", "EXCEL文件")
                            .putExtra("fileUrl", materielFilePaths.get(position).getImgUrl()));
                }
            }
        });

        // In the sealed list, the add cell offers a choice between camera and file. An existing
        // file opens as an image or in the office viewer, depending on its fileType.
        materielSealFileGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == materielSealFilePaths.size()) {//添加

                    if (userRole.equals("1")) {
                        return;
                    }

                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }

                    selectFileTypeDialog();
                } else {

                    // fileType 4 is set for camera uploads and, by updateUI, for reloaded URLs
                    // that end in none of the excel, pdf or word endings.
                    if (materielSealFilePaths.get(position).getFileType() == 4) {
                        ArrayList<String> imageList = new ArrayList<>();
                        imageList.add(materielSealFilePaths.get(position).getImgUrl());

                        Intent intent = new Intent(PickingApplyActivity.this, ShowImageActivity.class);
                        intent.putStringArrayListExtra("data", imageList);
                        intent.putExtra("id", 0);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(PickingApplyActivity.this, OpenOnlineFileActivity.class).putExtra("fileName", "Office文件")
                                .putExtra("fileUrl", materielSealFilePaths.get(position).getImgUrl()));
                    }
                }
            }
        });

    }

    /**
     * Returns early when AppUtils.isClickable(1.0F) refuses the tap, so repeated taps do not each
     * start a request or dialog.
     */
    public void onViewClicked(View view) {
        if (!AppUtils.isClickable(1.0F)) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_app_title_page_back_iv:
                finish();
                break;

            // Saving a draft (type 1) needs at least one file in either list.
            case R.id.activity_picking_apply_layout_save:
                checkSave();
                break;

            // Submitting (type 2) and resubmitting (type 3) need at least one file in each list.
            case R.id.activity_picking_apply_layout_submit:
                requiredField(2);
                break;

            // The same button either reminds the reviewer or resubmits, depending on isApproving
            // as set by initProjectInfo.
            case R.id.activity_picking_apply_layout_resubmit_tv:
                if (isApproving) {
                    reminderOrder();
                } else {
                    requiredField(3);
                }
                break;

            case R.id.activity_picking_apply_layout_agree://通过原因

                // Type 2 shows the approve wording, and confirming sends status "1".
                showApproveDialog(2);
                break;

            case R.id.activity_picking_apply_layout_reject:

                // Rejection uses the preset-reason dialog, which sends status "2".
                showApproveRejectDialog();
                break;

        }
    }

    /**
     * Passes when either list has a file. For example, one Excel file and zero sealed files is
     * enough to save a draft.
     */
    private void checkSave() {
        if ((materielFilePaths == null || materielFilePaths.size() == 0) && (materielSealFilePaths == null || materielSealFilePaths.size() == 0)) {
            ToastUtils.show("保存草稿不能为空");
            return;
        }
        saveOrSubmitData(1);
    }

    /**
     * Checks the Excel list first. With both lists empty, only the Excel message shows.
     */
    private void requiredField(int type) {
        if (materielFilePaths == null || materielFilePaths.size() <= 0) {
            ToastUtils.show("请上传物料申请单EXCEL版");
            return;
        } else if (materielSealFilePaths == null || materielSealFilePaths.size() <= 0) {
            ToastUtils.show("请上传物料申请单盖章版");
            return;
        }
        saveOrSubmitData(type);
    }

    /**
     * Builds the payload from both lists and posts it to the endpoint chosen by type: 1 saves a
     * draft, 2 submits and 3 updates. Callers pass only these three values.
     */
    private void saveOrSubmitData(int type) {
        showLoadingDialog();

        MaterielSubmitBean bean = new MaterielSubmitBean();

        // Only a resubmit sends the record's id and projectId. Save and submit send neither.
        if (type == 3) {
            bean.setId(id);
            bean.setProjectId(projectId);
        }

        // number comes from the intent and is set on the bean only when it is non-empty.
        if (!TextUtils.isEmpty(number)) {
            bean.setNumber(number);
        }
        bean.setProgressId(2);
        bean.setTypeId(3);
        // The username is taken from the displayed field. updateUI fills it for a loaded record,
        // and getUserInfo fills it for a new form.
        bean.setUsername(tvUserName.getText().toString().trim());

        // Only the server URLs are sent. The local fileType tags stay on the device and are
        // rebuilt from URL endings on reload.
        List<String> materielFile = new ArrayList<>();
        for (int i = 0; i < materielFilePaths.size(); i++) {
            materielFile.add(materielFilePaths.get(i).getImgUrl());
        }
        bean.setMaterielFile(materielFile);

        List<String> materielSealFile = new ArrayList<>();
        for (int j = 0; j < materielSealFilePaths.size(); j++) {
            materielSealFile.add(materielSealFilePaths.get(j).getImgUrl());
        }
        bean.setMaterielSealFile(materielSealFile);

        String json = new Gson().toJson(bean);
        String url = null;
        if (type == 1) {
            url = Urls.SAVE_PROJECT_GETMATERIEL;
        } else if (type == 2) {
            url = Urls.SUBMIT_PROJECT_GETMATERIEL;
        } else if (type == 3) {
            url = Urls.UPDATE_PROJECT_GETMATERIEL;
        }

        HttpFacory.create().doPost(PickingApplyActivity.this, url, json, SubmitSuccessBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                dismissLoadingDialog();
                // On success an event is posted so other screens can refresh: "1" after a draft,
                // "2" after a submit or resubmit. The screen then closes.
                if (result.code == 0) {
                    SubmitSuccessBean successBean = new SubmitSuccessBean();
                    if (type == 1) {
                        successBean.setIsSuccess("1");
                        ToastUtils.show("保存草稿成功");
                    } else if (type == 2) {
                        successBean.setIsSuccess("2");
                        ToastUtils.show("提交成功");
                    } else if (type == 3) {
                        successBean.setIsSuccess("2");
                        ToastUtils.show("重新提交成功");
                    }
                    EventBus.getDefault().post(successBean);
                    finish();
                } else {
                    AppUtils.showToast(result.msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                // Errors show a toast only when a message exists; the loading dialog is closed
                // either way.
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

        // projectId is appended to the path, and the parameter map stays empty.
        final String url = Urls.PROJECT_GETMATERIEL_REMINDER + projectId;
        Map<String, Object> params = new HashMap<>();

        HttpFacory.create().doPost(PickingApplyActivity.this, url, params, SubmitSuccessBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean bean) {
                dismissLoadingDialog();
                if (bean.code == 0) {
                    // Hiding the button after success stops a second reminder from this screen.
                    rlReSubmit.setVisibility(View.GONE);
                    ToastUtils.show("已催单");
                } else {
                    AppUtils.showToast(bean.msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                // A failure only closes the loading dialog and shows no message.
                dismissLoadingDialog();
            }
        });
    }

    private void getMaterielInfo() {
        showLoadingDialog();

        // The id is sent both in the path and in the parameters.
        final String url = Urls.PROJECT_GETMATERIEL_INFO + id;
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);

        HttpFacory.create().doPost(PickingApplyActivity.this, url, params, MaterielSubmitBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean bean) {
                dismissLoadingDialog();
                if (bean.code == 0) {
                    // The cast relies on doPost having parsed data as MaterielSubmitBean, the
                    // class passed to it above.
                    MaterielSubmitBean submitBean = (MaterielSubmitBean) bean.data;
                    if (submitBean != null) {
                        // initProjectInfo builds the status panel from the record, then updateUI
                        // fills names and appends the files.
                        initProjectInfo(submitBean);
                        updateUI(submitBean);
                    }
                } else {
                    AppUtils.showToast(bean.msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
            }
        });
    }

    private void getMaterielFormInfo() {
        showLoadingDialog();

        // The draft is looked up by project, progress, the fixed type "3" and number, all sent as
        // JSON.
        ProgressFormBean.ProgressFormListBean formBean = new ProgressFormBean.ProgressFormListBean();
        formBean.setProjectId(projectId);
        formBean.setProgressId(progressId);
        formBean.setTypeId("3");
        formBean.setNumber(number);

        String json = new Gson().toJson(formBean);

        HttpFacory.create().doPost(PickingApplyActivity.this, Urls.PROJECT_GETMATERIEL_FORM_INFO, json, MaterielSubmitBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean bean) {
                dismissLoadingDialog();
                if (bean.code == 0) {
                    MaterielSubmitBean submitBean = (MaterielSubmitBean) bean.data;
                    if (submitBean != null) {
                        // Starting getUserInfo here loads userName and the organization after the
                        // draft. With id empty, it does not fetch a detail record again.
                        getUserInfo();
                        updateUI(submitBean);
                    }
                } else {
                    AppUtils.showToast(bean.msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Runs only when the record has a status. Role "0" gets the status view and at most a reminder
     * or resubmit button. Every other role gets the approve and reject bar while the status is
     * "0", and a read-only status otherwise.
     */
    private void initProjectInfo(MaterielSubmitBean bean) {
        if (!TextUtils.isEmpty(bean.getStatus())) {//0=审核中 1=通过  2=驳回
            llApproveInfo.setVisibility(View.VISIBLE);
            // In this branch both operation bars are hidden, so rlReSubmit is the only possible
            // action.
            if (userRole.equals("0")) {
                if (!TextUtils.isEmpty(bean.getManagerName())) {
                    tvManagerName.setText("经办人：" + bean.getManagerName());
                }
                llUserOperation.setVisibility(View.GONE);
                llManagerOperation.setVisibility(View.GONE);

                if (bean.getStatus().equals("0")) {
                    // The reminder shows only when the manager name equals the user's own name and
                    // reminder is "0". While userName is still empty, the button stays hidden.
                    if (!TextUtils.isEmpty(bean.getManagerName()) && !TextUtils.isEmpty(userName)) {
                        if (bean.getManagerName().equals(userName)) {
                            if (!TextUtils.isEmpty(bean.getReminder()) && bean.getReminder().equals("0")) {//未催单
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

                    // The last-step time falls back to the creation time when no update time
                    // exists. The same fallback repeats for each status below.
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

                    if (!TextUtils.isEmpty(bean.getRemark())) {
                        tvRemark.setVisibility(View.VISIBLE);
                        // HTML colors only the label. The remark itself keeps the view's default
                        // color.
                        tvRemark.setText(Html.fromHtml("<font color= \"#717788\">审核通过原因：</font>" + bean.getRemark()));
                    }
                } else if (bean.getStatus().equals("2")) {
                    // A rejected record turns the button into resubmit, which goes through
                    // requiredField(3).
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
                // For any other role, status "0" shows the approve and reject bar. Any status
                // other than "0" or "1", not only "2", is shown as rejected.
                llUserOperation.setVisibility(View.GONE);
                rlReSubmit.setVisibility(View.GONE);
                // The status is non-empty here because of the outer check.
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
     * Appends to the current lists instead of clearing them; each load path calls it only once.
     */
    private void updateUI(MaterielSubmitBean bean) {
        tvUserName.setText(bean.getUsername());
        tvApplicant.setText(bean.getUsername());

        if (bean.getMaterielFile() != null && bean.getMaterielFile().size() > 0) {
            for (int i = 0; i < bean.getMaterielFile().size(); i++) {
                UploadPictureBean uploadBean = new UploadPictureBean();
                uploadBean.setImgUrl(bean.getMaterielFile().get(i));
                // Every reloaded application file is tagged 1 (excel) without checking its ending.
                uploadBean.setFileType(1);
                materielFilePaths.add(uploadBean);
            }
            materielFileAdapter.setData(materielFilePaths);
        }

        if (bean.getMaterielSealFile() != null && bean.getMaterielSealFile().size() > 0) {
            for (int j = 0; j < bean.getMaterielSealFile().size(); j++) {
                UploadPictureBean uploadBean = new UploadPictureBean();
                uploadBean.setImgUrl(bean.getMaterielSealFile().get(j));
                //1=excel 2=pdf 3=word 4=图片
                if (bean.getMaterielSealFile().get(j).endsWith(".xlsx") || bean.getMaterielSealFile().get(j).endsWith(".xls")) {
                    uploadBean.setFileType(1);
                } else if (bean.getMaterielSealFile().get(j).endsWith(".pdf")) {
                    uploadBean.setFileType(2);
                } else if (bean.getMaterielSealFile().get(j).endsWith(".docx") || bean.getMaterielSealFile().get(j).endsWith(".doc")) {
                    uploadBean.setFileType(3);
                } else {
                    uploadBean.setFileType(4);
                }

                materielSealFilePaths.add(uploadBean);
            }
            materielSealFileAdapter.setData(materielSealFilePaths);
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Posts an empty parameter map. Unlike the other requests, it shows no loading dialog.
        Map<String, Object> params = new HashMap<>();
        HttpFacory.create().doPost(PickingApplyActivity.this, Urls.FIND_USERINFO, params, UserInfoBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean bean) {
                if (bean.code == 0) {
                    UserInfoBean infoBean = (UserInfoBean) bean.data;
                    if (infoBean != null) {
                        // userName is stored for the reminder check in initProjectInfo.
                        userName = infoBean.getName();
                        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(progressId)) {//创建
                            tvUserName.setText(infoBean.getName());
                            tvApplicant.setText(infoBean.getName());
                        }
                        // The organization is shown from the dealer name whenever user info is
                        // returned, on every load path.
                        tvOrganization.setText(infoBean.getDealerName());
                    }

                    // Chaining the detail fetch here makes sure userName is set before
                    // initProjectInfo runs.
                    if (!TextUtils.isEmpty(id)) {//详情
                        getMaterielInfo();
                    }
                } else {
                    AppUtils.showToast(bean.msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                AppUtils.showToast(msg);
            }
        });
    }

    /**
     * type=1 通过 =2不通过 审核不通过填写原因
     *
     * @param type
     * @param remark
     */
    private void pickingApplyCheck(String type, String remark) {

        // Sends id, projectId, the chosen status and the reason as JSON. On success it posts the
        // "2" event, the same one a submit sends, and closes the screen.
        showLoadingDialog();

        InstallCheckBean checkBean = new InstallCheckBean();
        checkBean.setId(id);
        checkBean.setProjectId(projectId);
        checkBean.setStatus(type);
        checkBean.setRemark(remark);

        String json = new Gson().toJson(checkBean);

        HttpFacory.create().doPost(PickingApplyActivity.this, Urls.PROJECT_GETMATERIEL_CHECK, json, SubmitSuccessBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean bean) {
                dismissLoadingDialog();
                if (bean.code == 0) {
                    SubmitSuccessBean successBean = new SubmitSuccessBean();
                    successBean.setIsSuccess("2");
                    EventBus.getDefault().post(successBean);
                    ToastUtils.show("已完成审核");
                    finish();
                } else {
                    AppUtils.showToast(bean.msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(msg)) {
                    AppUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * 审核同意或者驳回弹框
     *
     * @param type
     */
    private void showApproveDialog(int type) {
        // Both variants share one layout. Type 1 shows reject wording and sends "2"; any other
        // type shows approve wording and sends "1".
        final Dialog remarkDialog = new Dialog(this, R.style.DialogTheme);
        View dialogView = View.inflate(this, R.layout.dialog_input_approve_remark_layout, null);
        remarkDialog.setContentView(dialogView);
        Window window = remarkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        remarkDialog.show();

        TextView tvRemarkTitle = dialogView.findViewById(R.id.dialog_input_approve_layout_title);
        final TextView etRemark = dialogView.findViewById(R.id.dialog_input_approve_layout_remark);
        TextView tvCancle = dialogView.findViewById(R.id.dialog_input_approve_layout_cancle);
        TextView tvConfirm = dialogView.findViewById(R.id.dialog_input_approve_layout_confirm);

        if (type == 1) {
            tvRemarkTitle.setText("驳回原因");
            tvRemarkTitle.setTextColor(getResources().getColor(R.color.state_red));
            etRemark.setHint("请输入驳回原因");
        } else {
            tvRemarkTitle.setText("通过原因");
            tvRemarkTitle.setTextColor(getResources().getColor(R.color.order_blue));
            etRemark.setHint("请输入通过原因");
        }

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkDialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or whitespace-only reason keeps the dialog open and shows a toast. The
                // dialog closes only after the request has started.
                if (!TextUtils.isEmpty(etRemark.getText().toString().trim())) {
                    if (type == 1) {
                        pickingApplyCheck("2", etRemark.getText().toString().trim());
                    } else {
                        pickingApplyCheck("1", etRemark.getText().toString().trim());
                    }
                    remarkDialog.dismiss();
                } else {
                    ToastUtils.show("请输入原因");
                }
            }
        });

    }

    /**
     * 驳回单
     */
    private void showApproveRejectDialog() {
        // Buttons A to E use their own label as the reason. F clears the reason and reveals the
        // text box. rejectReason and isOther are fields, so they outlive the dialog until the
        // dismiss listener resets them.
        final Dialog remarkDialog = new Dialog(this, R.style.DialogTheme);
        View dialogView = View.inflate(this, R.layout.dialog_select_reject_reason_layout, null);
        remarkDialog.setContentView(dialogView);
        Window window = remarkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        remarkDialog.show();

        final RadioGroup group = dialogView.findViewById(R.id.dialog_rejectseason_group);
        RadioButton reasonA = dialogView.findViewById(R.id.dialog_rejectseason_a);
        RadioButton reasonB = dialogView.findViewById(R.id.dialog_rejectseason_b);
        RadioButton reasonC = dialogView.findViewById(R.id.dialog_rejectseason_c);
        RadioButton reasonD = dialogView.findViewById(R.id.dialog_rejectseason_d);
        RadioButton reasonE = dialogView.findViewById(R.id.dialog_rejectseason_e);
        RadioButton reasonF = dialogView.findViewById(R.id.dialog_rejectseason_f);
        final EditText etRemark = dialogView.findViewById(R.id.dialog_input_approve_layout_remark);
        TextView tvCancle = dialogView.findViewById(R.id.dialog_input_approve_layout_cancle);
        TextView tvConfirm = dialogView.findViewById(R.id.dialog_input_approve_layout_confirm);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.dialog_rejectseason_a:
                        // The reason sent is the button's trimmed visible text.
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
                        // Clearing the reason here means confirm cannot send an earlier preset
                        // while the free-text option is chosen.
                        rejectReason = "";
                        isOther = true;
                        etRemark.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Resetting on dismiss means that reopening the dialog with nothing checked hits the
        // select-a-reason prompt instead of resending the last reason.
        remarkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isOther = false;
                rejectReason = "";
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkDialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //驳回
                if (isOther) {
                    // With the free-text option, the typed text becomes the reason and must be
                    // non-empty.
                    rejectReason = etRemark.getText().toString().trim();
                    if (!TextUtils.isEmpty(rejectReason)) {
                        pickingApplyCheck("2", rejectReason);
                        remarkDialog.dismiss();
                    } else {
                        ToastUtils.show("请输入驳回原因");
                    }
                } else {

                    // With a preset, nothing checked leaves rejectReason empty and shows the
                    // select prompt.
                    if (!TextUtils.isEmpty(rejectReason)) {
                        pickingApplyCheck("2", rejectReason);
                        remarkDialog.dismiss();
                    } else {
                        ToastUtils.show("请选择驳回原因");
                    }

                }

            }
        });

    }

    /**
     * position is captured when the dialog opens. deleteType is read when confirm is tapped, so
     * the dialog works for both grids.
     */
    private void deletePicDialog(final int position) {
        final Dialog deleteDialog = new Dialog(PickingApplyActivity.this, R.style.DialogTheme);
        View view = View.inflate(PickingApplyActivity.this, R.layout.layout_delete_pic_dialog, null);
        deleteDialog.setContentView(view);
        Window window = deleteDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        deleteDialog.show();

        TextView cancle = view.findViewById(R.id.layout_delete_pic_dialog_cancle);
        TextView confirm = view.findViewById(R.id.layout_delete_pic_dialog_confirm);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing mutates the shared list, and setData refreshes its grid. Nothing is
                // sent to the server until the next save or submit.
                if (deleteType == 1) {
                    materielFilePaths.remove(position);
                    materielFileAdapter.setData(materielFilePaths);
                } else {
                    materielSealFilePaths.remove(position);
                    materielSealFileAdapter.setData(materielSealFilePaths);
                }

                deleteDialog.dismiss();
            }
        });

    }

    /**
     * Bottom sheet for the sealed list. Photo sets uploadType 1 and enters the camera permission
     * flow; file opens the picker with type 2 and request 102.
     */
    private void selectFileTypeDialog() {
        final Dialog selectFileDialog = new Dialog(PickingApplyActivity.this, R.style.DialogTheme);
        View view = View.inflate(PickingApplyActivity.this, R.layout.layout_select_filetype_dialog, null);
        selectFileDialog.setContentView(view);
        Window window = selectFileDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        selectFileDialog.show();

        TextView photo = view.findViewById(R.id.layout_select_filetype_dialog_pic);
        TextView file = view.findViewById(R.id.layout_select_filetype_dialog_file);
        TextView cancle = view.findViewById(R.id.layout_select_filetype_dialog_cancle);

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uploadType must already be 1 when the camera returns, because onActivityResult
                // copies it into the queued message.
                uploadType = 1;
                requestCamera();
                selectFileDialog.dismiss();
            }
        });

        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 102 makes onActivityResult pick uploadType 3, 4 or 5 from each file
                // name's ending.
                startActivityForResult(new Intent(PickingApplyActivity.this, FileSelectActivity.class).putExtra("type", 2), 102);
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

    /**
     * Opens the camera right away only when all three permissions are granted. Otherwise it asks
     * for all three with request 320.
     */
    private void requestCamera() {
        if (!checkPermission(PickingApplyActivity.this)) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(PickingApplyActivity.this, permissions, 320);
        }
    }

    /**
     * 有任一权限未授予时返回true
     */
    private boolean checkPermission(Activity context) {
        // Any single missing permission makes it true. For example, camera granted but write
        // storage denied still returns true.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Only the camera permission is rechecked here; below API 23 it is granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                permissions[0])
                != PackageManager.PERMISSION_GRANTED) {
            // With the camera permission missing, the user is asked whether to request it again.
            showDialogTipUserRequestPermission();
        } else {
            // The camera screen answers request 320 with the photo's path in the "path" extra.
            startActivityForResult(new Intent(PickingApplyActivity.this, OrdinaryCameraPreviewActivity.class)
                    .putExtra("CameraModel", 0), 320);
        }
    }

    /**
     * 提示用户该请求权限的弹出框
     */
    private void showDialogTipUserRequestPermission() {
        // Not cancelable, so the user must choose. Cancel closes this whole screen.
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

    /**
     * 开始提交请求权限
     */
    private void startRequestPermission() {
        // Uses the same code 320 so that onRequestPermissionsResult handles the answer.
        ActivityCompat.requestPermissions(PickingApplyActivity.this, permissions, 320);
    }

    /**
     * 用户权限 申请 的回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request comes back with empty arrays and does nothing.
        if (requestCode == 320 && grantResults.length > 0) {
            // Below API 23 this callback does nothing further.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判断是否勾选禁止后不再询问
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // After a denial, no rationale means the user chose not to be asked again, so
                    // only app settings can grant it. If a rationale is still possible, the screen
                    // closes instead.
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRequestPermission) {
                        showDialogTipUserGoToAppSettting();
                    } else {
                        finish();
                    }
                } else {
                    // Only grantResults[0], the camera, is checked. Denied storage does not stop
                    // the camera from opening here.
                    startActivityForResult(new Intent(PickingApplyActivity.this, OrdinaryCameraPreviewActivity.class)
                            .putExtra("CameraModel", 0), 320);
                }
            }
        }
    }

    /**
     * 提示用户去应用设置界面手动开启权限
     */
    private void showDialogTipUserGoToAppSettting() {
        // Stored in the field so a return from settings can close it.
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
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request 123 brings control back to onActivityResult, which checks the permission again.
        startActivityForResult(intent, 123);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results come back with request 320 and a path extra. An empty path queues
        // nothing.
        if (requestCode == 320 && data != null) {
            String filePath = data.getStringExtra("path");
            if (!TextUtils.isEmpty(filePath)) {
                // what 1 marks a camera image and 2 a picked file; mHandler uses it to choose the
                // upload media type. arg1 keeps the file's uploadType for the upload's answer.
                Message message = new Message();
                message.obj = filePath;
                message.what = 1;
                message.arg1 = uploadType;
                mHandler.sendMessage(message);
            }
        }

        // The settings screen (request 123) returns no data.
        if (data == null && requestCode != 123) {
            // Any other request without data stops here, for example a picker closed with back.
            return;
        }

        // After settings, a still-missing camera permission shows the settings prompt again. If
        // granted, the prompt is dismissed and the camera opens.
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this,
                        permissions[0])
                        != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSettting();
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    startActivityForResult(new Intent(PickingApplyActivity.this, OrdinaryCameraPreviewActivity.class)
                            .putExtra("CameraModel", 0), 320);
                }
            }
        } else if (requestCode == 101) {
            // All files from request 101 go to the Excel application list with uploadType 2,
            // whatever their endings.
            uploadType = 2;
            Bundle fileBundle = data.getExtras();
            List<UploadPictureBean> fileList = fileBundle.getParcelableArrayList("fileList");
            if (fileList != null && fileList.size() > 0) {
                for (int i = 0; i < fileList.size(); i++) {
                    if (!TextUtils.isEmpty(fileList.get(i).getLocalPath())) {
                        Message message = new Message();
                        message.obj = fileList.get(i).getLocalPath();
                        message.what = 2;
                        message.arg1 = uploadType;
                        mHandler.sendMessage(message);
                    }
                }
            }
        } else if (requestCode == 102) {
            Bundle fileBundle = data.getExtras();
            List<UploadPictureBean> fileList = fileBundle.getParcelableArrayList("fileList");
            if (fileList != null && fileList.size() > 0) {
                for (int i = 0; i < fileList.size(); i++) {
                    //3=excel 4=word 5=pdf
                    if (fileList.get(i).getFileName().endsWith(".xlsx") || fileList.get(i).getFileName().endsWith(".xls")) {
                        // uploadType keeps its previous value when a name matches no ending. For
                        // example, a .txt picked after a .pdf in the same batch is uploaded as 5
                        // and lands in the sealed list as pdf.
                        uploadType = 3;
                    } else if (fileList.get(i).getFileName().endsWith(".docx") || fileList.get(i).getFileName().endsWith(".doc")) {
                        uploadType = 4;
                    } else if (fileList.get(i).getFileName().endsWith(".pdf")) {
                        uploadType = 5;
                    }

                    // Each message carries its own arg1, so later changes to uploadType inside the
                    // loop do not affect files already queued.
                    if (!TextUtils.isEmpty(fileList.get(i).getLocalPath())) {
                        Message message = new Message();
                        message.obj = fileList.get(i).getLocalPath();
                        message.what = 2;
                        message.arg1 = uploadType;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String filePath = (String) msg.obj;
            if (msg.what == 1) {
                uploadImg(new File(filePath), 1, filePath, msg.arg1);
            } else if (msg.what == 2) {
                uploadImg(new File(filePath), 2, filePath, msg.arg1);
            }
        }
    };

    /**
     * Uploads one file as multipart form data to UPLOAD_FILE_URL. The answer arrives on an OkHttp
     * background thread, so list changes and toasts go through Runableutils.mainthread.
     */
    private void uploadImg(final File file, int fileType, final String filePath, final int uploadType) {
        showLoadingDialog();

        MultipartBody requestBody;
        // fileType here is the handler's what value, not the fileType stored in the lists.
        if (fileType == 1) {//图片
            requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("fileType", "")
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .build();
        } else {//文件
            requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("fileType", "")
                    .addFormDataPart("file", file.getName(), RequestBody.create(null, file))
                    .build();
        }

        Request request = new Request.Builder()
                .url(Urls.UPLOAD_FILE_URL)
                .post(requestBody)
                .build();
        // A new client is created for each upload. Several queued files upload side by side and
        // may finish in any order, so a list's order follows completion.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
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
                // The body is read once as a string and parsed by FileBean.parse. On success,
                // getData holds the stored file's URL.
                String result = response.body().string();
                final FileBean resultBean = FileBean.parse(result);
                // A non-zero code or an answer that is no JSON adds nothing to either list and tells
                // the user.
                if (resultBean != null && resultBean.getCode() == 0) {
                    Runableutils.mainthread(new Runnable() {
                        @Override
                        public void run() {

                            // uploadType is the value the file was queued with, not the field's
                            // value now. It picks both the target list and the
                            // stored fileType: 1 goes to the sealed list as 4 (image), 2 to the
                            // material list as 1, 3 to the sealed list as 1 (excel), 4 to the
                            // sealed list as 3 (word), and 5 to the sealed list as 2 (pdf).
                            if (uploadType == 1) {
                                // Only camera files are deleted after a successful upload; picked
                                // files are left where they are.
                                if (file != null) {
                                    file.delete();
                                }

                                UploadPictureBean bean = new UploadPictureBean();
                                bean.setImgUrl(resultBean.getData());
                                bean.setFileType(4);
                                materielSealFilePaths.add(bean);
                                materielSealFileAdapter.setData(materielSealFilePaths);
                            } else if (uploadType == 2) {
                                UploadPictureBean bean = new UploadPictureBean();
                                bean.setImgUrl(resultBean.getData());
                                bean.setFileType(1);
                                materielFilePaths.add(bean);
                                materielFileAdapter.setData(materielFilePaths);
                            } else if (uploadType == 3) {
                                UploadPictureBean bean = new UploadPictureBean();
                                bean.setImgUrl(resultBean.getData());
                                bean.setFileType(1);
                                materielSealFilePaths.add(bean);
                                materielSealFileAdapter.setData(materielSealFilePaths);
                            } else if (uploadType == 4) {
                                UploadPictureBean bean = new UploadPictureBean();
                                bean.setImgUrl(resultBean.getData());
                                bean.setFileType(3);
                                materielSealFilePaths.add(bean);
                                materielSealFileAdapter.setData(materielSealFilePaths);
                            } else if (uploadType == 5) {
                                UploadPictureBean bean = new UploadPictureBean();
                                bean.setImgUrl(resultBean.getData());
                                bean.setFileType(2);
                                materielSealFilePaths.add(bean);
                                materielSealFileAdapter.setData(materielSealFilePaths);
                            }

                        }
                    });
                } else {
                    // The failure toast is also posted to the main thread, because this callback
                    // runs in the background.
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
