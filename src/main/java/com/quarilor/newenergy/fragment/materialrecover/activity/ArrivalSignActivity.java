/*
 * Drives the delivery-receipt screen end to end. Files enter the grid through the camera or the
 * document picker; each one is uploaded and appended to signFilePaths as a remote URL.
 * saveOrSubmitData then sends those URLs, in list order, as JSON to the save, submit or update
 * endpoint. For an existing record the calls are chained: getUserInfo runs first, then
 * getArrivalSignInfo, whose result sets the review bar through initProjectInfo and refills the
 * grid through updateUI. userRole and status together decide, through isEditable, whether the grid
 * accepts adds and deletes; viewing a file is allowed in every state. Each successful save,
 * submit, resubmit or review posts a SubmitSuccessBean to EventBus and closes the screen.
 */
package com.quarilor.newenergy.fragment.materialrecover.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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
 * Stage "2-到货签收" of the materials flow (progressId 4, typeId 3). The form is the signed
 * delivery receipt: one grid of photos or files (at most 9). Modes come from the extras, as in
 * PickingApplyActivity: "id" opens the submitted record (review state, reminder, resubmit after a
 * rejection, approve/reject for a reviewer), "progressId" alone opens a saved draft, neither opens
 * a new form. Other extras: "projectId", "number", "username" and "status" (the progress row's
 * status; "0" and "1" lock the grid). The form travels as a MaterielSubmitBean whose
 * materielSealFile list holds the receipt's URLs.
 */
public class ArrivalSignActivity extends BaseActivity {

    /**
     * progressId / typeId of this stage, sent with every save.
     */
    private static final int PROGRESS_ID = 4;
    /**
     * Sent as the number 3 on saves, and as the string "3" when a draft is requested.
     */
    private static final int TYPE_ID = 3;
    /**
     * 320 is the code of both the camera permission request and the camera activity; the two come
     * back through different callbacks, so they do not collide.
     */
    private static final int REQUEST_CAMERA = 320;
    /**
     * Used only to recognise the return from the system settings screen.
     */
    private static final int REQUEST_SETTING = 123;
    private static final int REQUEST_FILE = 102;

    /**
     * Looked up by hand in findViews, which initData calls first; every other method assumes these
     * are set.
     */
    TextView tvTitle;
    ImageView ivBack;
    TextView tvNumber, tvUserName, tvOrganization;
    TextView tvManagerName, tvStatus, tvLastOperTime, tvRemark, tvReSubmit;
    TextView tvSave, tvSubmit, tvAgree, tvReject;
    ImageView ivStatus;
    LinearLayout llApproveInfo, llUserOperation, llManagerOperation;
    RelativeLayout rlReSubmit;
    MyGridView signFileGv;

    /**
     * status starts as the intent's value and becomes the record's once it is loaded; "0" and "1"
     * lock the grid.
     */
    private String projectId, progressId, number, username, userName, userRole, rejectReason, status, id;

    /**
     * Shares signFilePaths with the grid. After each change the same list is handed back through
     * setData so the grid redraws.
     */
    private FileAdapter signFileAdapter;
    /**
     * One entry per filled grid cell, in grid order; the add cell is not in this list. imgUrl is
     * the uploaded URL, and fileType (1 to 4) decides how a tap opens the file.
     */
    private ArrayList<UploadPictureBean> signFilePaths = new ArrayList<>();
    /**
     * The settings-prompt dialog, kept so it can be dismissed on the return from settings and in
     * onDestroy.
     */
    private AlertDialog dialog;
    /**
     * True while the "other" rejection reason is selected.
     */
    private boolean isOther = false;
    /**
     * True when the bottom button sends a reminder instead of resubmitting.
     */
    private boolean isApproving = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arrival_sign_layout;
    }

    @Override
    protected void initData() {
        findViews();
        // Defaults to "" when nothing is stored. isEditable treats the empty role as editable, but
        // initProjectInfo puts it in the reviewer branch because that method tests only for "0".
        userRole = SharedPreferencesUtil.getMessage(ArrivalSignActivity.this, "userRole", "");
        tvTitle.setText("2-到货签收");
        // Without an intent every extra stays null, and the screen opens as a new form.
        if (getIntent() != null) {
            projectId = getIntent().getStringExtra("projectId");
            progressId = getIntent().getStringExtra("progressId");
            number = getIntent().getStringExtra("number");
            username = getIntent().getStringExtra("username");
            id = getIntent().getStringExtra("id");
            status = getIntent().getStringExtra("status");
            tvNumber.setText(number);
        }

        // 9 is the cap passed to the adapter. The list given here is the same object this class
        // later adds to and removes from.
        signFileAdapter = new FileAdapter(signFilePaths, 9, ArrivalSignActivity.this);
        signFileGv.setAdapter(signFileAdapter);

        if (!TextUtils.isEmpty(id)) {//详情
            // The record decides which bottom bar shows (initProjectInfo).
            llUserOperation.setVisibility(View.GONE);
            getUserInfo();
        } else if (!TextUtils.isEmpty(progressId)) {//草稿
            // The draft fetch calls getUserInfo only after it succeeds; the profile then fills in
            // just the organization, because progressId is set.
            getArrivalSignFormInfo();
        } else {//新建
            // The intent's username is only shown until getUserInfo replaces it with the profile
            // name, which it does whenever that name is non-empty.
            if (!TextUtils.isEmpty(username)) {
                tvUserName.setText(username);
            }
            getUserInfo();
        }
    }

    private void findViews() {
        tvTitle = findViewById(R.id.layout_app_title_page_tv);
        ivBack = findViewById(R.id.layout_app_title_page_back_iv);
        tvNumber = findViewById(R.id.activity_arrival_sign_layout_number_tv);
        tvUserName = findViewById(R.id.activity_arrival_sign_layout_username_tv);
        tvOrganization = findViewById(R.id.activity_arrival_sign_layout_organization_tv);
        signFileGv = findViewById(R.id.activity_arrival_sign_layout_file_gv);
        llApproveInfo = findViewById(R.id.activity_arrival_sign_approve_info_ll);
        ivStatus = findViewById(R.id.activity_arrival_sign_approve_status_iv);
        tvStatus = findViewById(R.id.activity_arrival_sign_approve_status_tv);
        tvManagerName = findViewById(R.id.activity_arrival_sign_approve_manager_tv);
        tvLastOperTime = findViewById(R.id.activity_arrival_sign_approve_last_time_tv);
        tvRemark = findViewById(R.id.activity_arrival_sign_approve_remark_tv);
        llUserOperation = findViewById(R.id.activity_arrival_sign_approve_user_ll);
        tvSave = findViewById(R.id.activity_arrival_sign_layout_save);
        tvSubmit = findViewById(R.id.activity_arrival_sign_layout_submit);
        llManagerOperation = findViewById(R.id.activity_arrival_sign_approve_manager_ll);
        tvReject = findViewById(R.id.activity_arrival_sign_layout_reject);
        tvAgree = findViewById(R.id.activity_arrival_sign_layout_agree);
        rlReSubmit = findViewById(R.id.activity_arrival_sign_layout_resubmit_rl);
        tvReSubmit = findViewById(R.id.activity_arrival_sign_layout_resubmit_tv);
    }

    @Override
    protected void initListener() {
        // One shared listener routes the six buttons to onViewClicked, which tells them apart by
        // view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        };
        ivBack.setOnClickListener(clickListener);
        tvSave.setOnClickListener(clickListener);
        tvSubmit.setOnClickListener(clickListener);
        tvReSubmit.setOnClickListener(clickListener);
        tvAgree.setOnClickListener(clickListener);
        tvReject.setOnClickListener(clickListener);

        signFileGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
                // Returning true consumes the long press, so a locked grid never shows the delete
                // prompt.
                if (!isEditable()) {
                    return true;
                }
                // The cell at index size() is the add cell and cannot be deleted.
                if (position < signFilePaths.size()) {
                    deletePicDialog(position);
                    return true;
                }
                // The add cell's long press is left unhandled.
                return false;
            }
        });

        signFileGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Only adding is gated by isEditable; tapping a filled cell opens its file even
                // when the grid is locked.
                if (position == signFilePaths.size()) {//添加
                    if (!isEditable()) {
                        return;
                    }
                    selectFileTypeDialog();
                } else if (position < signFilePaths.size()) {
                    openFile(position);
                }
            }
        });
    }

    public void onViewClicked(View view) {
        // Every button passes through AppUtils.isClickable(1.0F) first and is ignored while that
        // returns false.
        if (!AppUtils.isClickable(1.0F)) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_app_title_page_back_iv:
                finish();
                break;

            case R.id.activity_arrival_sign_layout_save:
                // A draft needs at least one file, the same bar as a submit, but shows its own
                // message.
                if (signFilePaths.size() > 0) {
                    saveOrSubmitData(1);
                } else {
                    ToastUtils.show("保存草稿不能为空");
                }
                break;

            case R.id.activity_arrival_sign_layout_submit:
                requiredField(2);
                break;

            case R.id.activity_arrival_sign_layout_resubmit_tv:
                // The same button sends a reminder or resubmits, as set in initProjectInfo.
                if (isApproving) {
                    reminderOrder();
                } else {
                    requiredField(3);
                }
                break;

            case R.id.activity_arrival_sign_layout_agree://通过
                showApproveDialog();
                break;

            case R.id.activity_arrival_sign_layout_reject://驳回
                showApproveRejectDialog();
                break;
        }
    }

    /**
     * Role "1" never edits; a record under review ("0") or passed ("1") is locked.
     */
    private boolean isEditable() {
        if (userRole.equals("1")) {
            return false;
        }
        // Example: status null, "" or "2" returns true; "0" or "1" returns false.
        return !(!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0")));
    }

    /**
     * Images open in the viewer with every image of the grid, at the tapped one; documents open in
     * the online document viewer.
     */
    private void openFile(int position) {
        UploadPictureBean bean = signFilePaths.get(position);
        // fileType 4 covers camera photos and any name getFileType did not recognise.
        if (bean.getFileType() == 4) {
            ArrayList<String> imageList = new ArrayList<>();
            int index = 0;
            // Only images go to the viewer, so the start index counts images before the tapped
            // cell, not grid positions. Example: cells [pdf, image, image] with position 2 tapped:
            // the image at 1 gets index 0, the tapped one gets index 1, and the viewer opens at 1.
            for (int i = 0; i < signFilePaths.size(); i++) {
                if (signFilePaths.get(i).getFileType() == 4) {
                    if (i == position) {
                        index = imageList.size();
                    }
                    imageList.add(signFilePaths.get(i).getImgUrl());
                }
            }
            Intent intent = new Intent(ArrivalSignActivity.this, ShowImageActivity.class);
            intent.putStringArrayListExtra("data", imageList);
            intent.putExtra("id", index);
            startActivity(intent);
        } else {
            // The document viewer always gets the fixed label as fileName; only fileUrl changes.
            startActivity(new Intent(ArrivalSignActivity.this, OpenOnlineFileActivity.class).putExtra("fileName", "Office文件")
                    .putExtra("fileUrl", bean.getImgUrl()));
        }
    }

    /**
     * type 2 submits, type 3 resubmits a rejected record; both need the receipt.
     */
    private void requiredField(int type) {
        // A list size is never negative, so this is an empty-list test.
        if (signFilePaths.size() <= 0) {
            ToastUtils.show("请上传到货签收单");
            return;
        }
        saveOrSubmitData(type);
    }

    /**
     * type 1 saves a draft, 2 submits, 3 resubmits (update of the record id).
     */
    private void saveOrSubmitData(final int type) {
        // The loading dialog is closed in both the success and the error callback.
        showLoadingDialog();

        MaterielSubmitBean bean = new MaterielSubmitBean();
        // Only an update names the record. Saves and first submits leave id null, and Gson leaves
        // null fields out of the JSON by default.
        if (type == 3) {
            bean.setId(id);
        }
        // This stage always belongs to an existing project.
        if (!TextUtils.isEmpty(projectId)) {
            bean.setProjectId(projectId);
        }
        if (!TextUtils.isEmpty(number)) {
            bean.setNumber(number);
        }
        bean.setProgressId(PROGRESS_ID);
        bean.setTypeId(TYPE_ID);
        // The signer is whatever the name field shows: the draft's or record's name, the profile
        // name, or the intent's username.
        bean.setUsername(tvUserName.getText().toString().trim());

        List<String> files = new ArrayList<>();
        // URLs are sent in grid order; file types are not sent and are worked out again from the
        // suffix on reload.
        for (int i = 0; i < signFilePaths.size(); i++) {
            files.add(signFilePaths.get(i).getImgUrl());
        }
        bean.setMaterielSealFile(files);

        String json = new Gson().toJson(bean);
        // Any type other than 1 and 2 goes to the update URL.
        String url;
        if (type == 1) {
            url = Urls.SAVE_PROJECT_ARRIVAL_SIGN;
        } else if (type == 2) {
            url = Urls.SUBMIT_PROJECT_ARRIVAL_SIGN;
        } else {
            url = Urls.UPDATE_PROJECT_ARRIVAL_SIGN;
        }

        HttpFacory.create().doPost(ArrivalSignActivity.this, url, json, SubmitSuccessBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                dismissLoadingDialog();
                // Code 0 means success. Any other code keeps the screen open with the grid intact,
                // so the user can try again.
                if (result.code == 0) {
                    SubmitSuccessBean successBean = new SubmitSuccessBean();
                    // isSuccess "1" marks a draft save and "2" a submit or resubmit. EventBus
                    // subscribers receive the bean before finish closes this screen.
                    if (type == 1) {
                        successBean.setIsSuccess("1");
                        ToastUtils.show("保存草稿成功");
                    } else if (type == 2) {
                        successBean.setIsSuccess("2");
                        ToastUtils.show("提交成功");
                    } else {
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
                // A network error also leaves the form intact; an empty message shows no toast.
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
        Map<String, Object> params = new HashMap<>();
        // The project id is appended to the path, and the body is an empty map.
        HttpFacory.create().doPost(ArrivalSignActivity.this, Urls.PROJECT_ARRIVAL_SIGN_REMINDER + projectId, params, SubmitSuccessBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                dismissLoadingDialog();
                if (result.code == 0) {
                    // Hiding the button is the only thing that stops a second reminder from this
                    // screen; isApproving stays true.
                    rlReSubmit.setVisibility(View.GONE);
                    ToastUtils.show("已催单");
                } else {
                    AppUtils.showToast(result.msg);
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
     * 获取到货签收详情
     */
    private void getArrivalSignInfo() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        // The id travels both in the path and as a body parameter.
        params.put("id", id);
        HttpFacory.create().doPost(ArrivalSignActivity.this, Urls.PROJECT_ARRIVAL_SIGN_INFO + id, params, MaterielSubmitBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                dismissLoadingDialog();
                if (result.code == 0) {
                    MaterielSubmitBean bean = (MaterielSubmitBean) result.data;
                    // With no record, neither initProjectInfo nor updateUI runs, and the user bar
                    // stays hidden as initData left it.
                    if (bean != null) {
                        // initProjectInfo replaces status with the record's own value, which is
                        // what isEditable checks from then on.
                        initProjectInfo(bean);
                        updateUI(bean);
                    }
                } else {
                    AppUtils.showToast(result.msg);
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
     * 获取草稿
     */
    private void getArrivalSignFormInfo() {
        showLoadingDialog();
        // The draft is looked up by project, by the progressId from the intent, by type "3" and by
        // number, not by record id.
        ProgressFormBean.ProgressFormListBean formBean = new ProgressFormBean.ProgressFormListBean();
        formBean.setProjectId(projectId);
        formBean.setProgressId(progressId);
        formBean.setTypeId(TYPE_ID + "");
        formBean.setNumber(number);
        String json = new Gson().toJson(formBean);

        HttpFacory.create().doPost(ArrivalSignActivity.this, Urls.PROJECT_ARRIVAL_SIGN_FORM_INFO, json, MaterielSubmitBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                dismissLoadingDialog();
                if (result.code == 0) {
                    MaterielSubmitBean bean = (MaterielSubmitBean) result.data;
                    if (bean != null) {
                        updateUI(bean);
                    }
                    // Only a code-0 reply leads to getUserInfo; after any failure the organization
                    // stays empty.
                    getUserInfo();
                } else {
                    AppUtils.showToast(result.msg);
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
     * 获取用户信息. In record mode the record is loaded afterwards, so that userName is known when
     * the reminder rule compares it with the manager name.
     */
    private void getUserInfo() {
        Map<String, Object> params = new HashMap<>();
        // No loading dialog here; the record fetch that may follow shows its own.
        HttpFacory.create().doPost(ArrivalSignActivity.this, Urls.FIND_USERINFO, params, UserInfoBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                if (result.code == 0) {
                    UserInfoBean infoBean = (UserInfoBean) result.data;
                    if (infoBean != null) {
                        // Kept for the reminder rule. It stays null if this call fails, and then
                        // the reminder button cannot appear.
                        userName = infoBean.getName();
                        // Only a new form takes the signer from the profile; drafts and records keep
                        // their own.
                        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(progressId) && !TextUtils.isEmpty(infoBean.getName())) {
                            tvUserName.setText(infoBean.getName());
                        }
                        // The organization comes from the profile in every mode.
                        tvOrganization.setText(infoBean.getDealerName());
                    }
                } else {
                    AppUtils.showToast(result.msg);
                }
                // The record is fetched even when the profile call returned an error code, so the
                // form still loads.
                if (!TextUtils.isEmpty(id)) {//详情
                    getArrivalSignInfo();
                }
            }

            @Override
            public void error(int code, String msg) {
                if (!TextUtils.isEmpty(id)) {
                    getArrivalSignInfo();
                }
            }
        });
    }

    private void initProjectInfo(MaterielSubmitBean bean) {
        // Returns before status is touched, so status keeps the intent's value and the review bar
        // is left as the layout set it.
        if (TextUtils.isEmpty(bean.getStatus())) {
            // A record without a review state stays editable like a new form.
            llUserOperation.setVisibility(userRole.equals("1") ? View.GONE : View.VISIBLE);
            return;
        }
        //0=审核中 1=通过 2=驳回
        status = bean.getStatus();
        llApproveInfo.setVisibility(View.VISIBLE);
        // Once a record has a review state, the editing bar is hidden for every role; further
        // changes go through the resubmit button.
        llUserOperation.setVisibility(View.GONE);
        // updateTime wins when it is non-empty; a record with neither time shows the bare label.
        String lastTime = !TextUtils.isEmpty(bean.getUpdateTime()) ? bean.getUpdateTime() : bean.getCreateTime();
        tvLastOperTime.setText("上次节点：" + (lastTime == null ? "" : lastTime));

        // Only role "0" gets the applicant view; every other role, the empty default included,
        // gets the reviewer view.
        if (userRole.equals("0")) {
            // Applicant view
            llManagerOperation.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getManagerName())) {
                tvManagerName.setText("经办人：" + bean.getManagerName());
            }
            if (status.equals("0")) {
                // The reminder is offered once, to the listed manager, while not yet sent.
                if (!TextUtils.isEmpty(bean.getManagerName()) && bean.getManagerName().equals(userName)
                        && "0".equals(bean.getReminder())) {//未催单
                    // isApproving true turns the shared bottom button into a reminder inside
                    // onViewClicked.
                    isApproving = true;
                    rlReSubmit.setVisibility(View.VISIBLE);
                    tvReSubmit.setText("催单");
                } else {
                    rlReSubmit.setVisibility(View.GONE);
                }
                tvStatus.setText("审核中");
                tvStatus.setTextColor(getResources().getColor(R.color.color_717788));
                ivStatus.setImageResource(R.mipmap.sj_app_examing_icon);
            } else if (status.equals("1")) {
                rlReSubmit.setVisibility(View.GONE);
                showPassed(bean);
            } else {
                // Resets the flag, so the shared bottom button resubmits instead of reminding.
                isApproving = false;
                rlReSubmit.setVisibility(View.VISIBLE);
                tvReSubmit.setText("重新提交");
                showRejected(bean);
            }
        } else {
            // Reviewer view: approve/reject only while under review.
            rlReSubmit.setVisibility(View.GONE);
            // Reviewers can approve or reject only while the record is under review; afterwards
            // they see the outcome only.
            if (status.equals("0")) {
                llManagerOperation.setVisibility(View.VISIBLE);
                tvStatus.setText("等待审核");
                tvStatus.setTextColor(getResources().getColor(R.color.order_blue));
                ivStatus.setImageResource(R.mipmap.sj_app_wait_exam_icon);
            } else {
                llManagerOperation.setVisibility(View.GONE);
                if (status.equals("1")) {
                    showPassed(bean);
                } else {
                    showRejected(bean);
                }
            }
        }
    }

    private void showPassed(MaterielSubmitBean bean) {
        tvStatus.setText("已通过");
        tvStatus.setTextColor(getResources().getColor(R.color.state_green));
        ivStatus.setImageResource(R.mipmap.sj_app_passed_icon);
        // tvRemark is made visible only when there is a remark; an empty remark leaves it as the
        // layout set it.
        if (!TextUtils.isEmpty(bean.getRemark())) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(Html.fromHtml("<font color= \"#717788\">审核通过原因：</font>" + bean.getRemark()));
        }
    }

    private void showRejected(MaterielSubmitBean bean) {
        tvStatus.setText("已驳回");
        tvStatus.setTextColor(getResources().getColor(R.color.state_red));
        ivStatus.setImageResource(R.mipmap.sj_app_rejected_icon);
        if (!TextUtils.isEmpty(bean.getRemark())) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(Html.fromHtml("<font color= \"#FF3B30\">审核驳回原因：</font>" + bean.getRemark()));
        }
    }

    /**
     * 回显数据: signer and receipt files, typed by suffix (1 excel, 2 pdf, 3 word, 4 image).
     */
    private void updateUI(MaterielSubmitBean bean) {
        if (!TextUtils.isEmpty(bean.getUsername())) {
            tvUserName.setText(bean.getUsername());
        }
        // The list is rebuilt, not merged, so a reload drops any files added locally since the
        // last fetch.
        signFilePaths.clear();
        if (bean.getMaterielSealFile() != null) {
            for (int i = 0; i < bean.getMaterielSealFile().size(); i++) {
                String url = bean.getMaterielSealFile().get(i);
                // Blank URLs are skipped, which also keeps null away from getFileType.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                UploadPictureBean uploadBean = new UploadPictureBean();
                uploadBean.setImgUrl(url);
                uploadBean.setFileType(getFileType(url));
                signFilePaths.add(uploadBean);
            }
        }
        // setData receives the same list object the adapter was built with.
        signFileAdapter.setData(signFilePaths);
    }

    //1=excel 2=pdf 3=word 4=图片
    private int getFileType(String name) {
        // Matching is by suffix and ignores case. Example: "Plan.XLSX" gives 1, "a.PDF" gives 2,
        // "b.doc" gives 3, and "c.jpg", "notes.txt" or a name with no dot all give 4. name must
        // not be null.
        String lower = name.toLowerCase();
        if (lower.endsWith(".xlsx") || lower.endsWith(".xls")) {
            return 1;
        } else if (lower.endsWith(".pdf")) {
            return 2;
        } else if (lower.endsWith(".docx") || lower.endsWith(".doc")) {
            return 3;
        }
        return 4;
    }

    /**
     * status "1" approves, "2" rejects.
     */
    private void arrivalSignCheck(String type, String remark) {
        showLoadingDialog();

        // The request names both the record and its project; remark carries the approval or
        // rejection reason.
        InstallCheckBean checkBean = new InstallCheckBean();
        checkBean.setId(id);
        checkBean.setProjectId(projectId);
        checkBean.setStatus(type);
        checkBean.setRemark(remark);
        String json = new Gson().toJson(checkBean);

        HttpFacory.create().doPost(ArrivalSignActivity.this, Urls.PROJECT_ARRIVAL_SIGN_CHECK, json, SubmitSuccessBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                dismissLoadingDialog();
                if (result.code == 0) {
                    SubmitSuccessBean successBean = new SubmitSuccessBean();
                    // A review reports "2", the same value as a submit.
                    successBean.setIsSuccess("2");
                    EventBus.getDefault().post(successBean);
                    ToastUtils.show("已完成审核");
                    finish();
                } else {
                    AppUtils.showToast(result.msg);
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
     * 审核通过: the reason is required.
     */
    private void showApproveDialog() {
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

        tvRemarkTitle.setText("通过原因");
        tvRemarkTitle.setTextColor(getResources().getColor(R.color.order_blue));
        etRemark.setHint("请输入通过原因");

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkDialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a reason made only of spaces counts as empty.
                String remark = etRemark.getText().toString().trim();
                if (!TextUtils.isEmpty(remark)) {
                    arrivalSignCheck("1", remark);
                    // The dialog closes as soon as the request starts; the outcome is shown
                    // through arrivalSignCheck's own loading dialog and toast.
                    remarkDialog.dismiss();
                } else {
                    ToastUtils.show("请输入原因");
                }
            }
        });
    }

    /**
     * 驳回: a preset reason (a-e, its label is sent) or "other" with typed text.
     */
    private void showApproveRejectDialog() {
        final Dialog remarkDialog = new Dialog(this, R.style.DialogTheme);
        View dialogView = View.inflate(this, R.layout.dialog_select_reject_reason_layout, null);
        remarkDialog.setContentView(dialogView);
        Window window = remarkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        remarkDialog.show();

        RadioGroup group = dialogView.findViewById(R.id.dialog_rejectseason_group);
        final EditText etRemark = dialogView.findViewById(R.id.dialog_input_approve_layout_remark);
        TextView tvCancle = dialogView.findViewById(R.id.dialog_input_approve_layout_cancle);
        TextView tvConfirm = dialogView.findViewById(R.id.dialog_input_approve_layout_confirm);

        // rejectReason and isOther are activity fields. They are reset on every open and on
        // dismiss, so a previous dialog's choice cannot carry over.
        rejectReason = "";
        isOther = false;
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Choosing "other" clears any preset label; the typed text is read only when
                // confirm is pressed.
                if (checkedId == R.id.dialog_rejectseason_f) {//其他
                    rejectReason = "";
                    isOther = true;
                    etRemark.setVisibility(View.VISIBLE);
                } else {
                    RadioButton button = radioGroup.findViewById(checkedId);
                    // checkedId is -1 when the group is cleared, so findViewById can return null;
                    // the reason is then empty.
                    rejectReason = button != null ? button.getText().toString().trim() : "";
                    isOther = false;
                    // Hiding the field does not clear its text, but with isOther false that text
                    // is ignored.
                    etRemark.setVisibility(View.GONE);
                }
            }
        });

        // This also runs after confirm. arrivalSignCheck has already received the reason as an
        // argument, so clearing the field here does not change the request.
        remarkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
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
                if (isOther) {
                    rejectReason = etRemark.getText().toString().trim();
                    if (!TextUtils.isEmpty(rejectReason)) {
                        arrivalSignCheck("2", rejectReason);
                        remarkDialog.dismiss();
                    } else {
                        ToastUtils.show("请输入驳回原因");
                    }
                } else {
                    // If no radio button has been chosen yet, rejectReason is still "" and confirm
                    // only shows the toast.
                    if (!TextUtils.isEmpty(rejectReason)) {
                        arrivalSignCheck("2", rejectReason);
                        remarkDialog.dismiss();
                    } else {
                        ToastUtils.show("请选择驳回原因");
                    }
                }
            }
        });
    }

    private void deletePicDialog(final int position) {
        final Dialog deleteDialog = new Dialog(ArrivalSignActivity.this, R.style.DialogTheme);
        View view = View.inflate(ArrivalSignActivity.this, R.layout.layout_delete_pic_dialog, null);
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
                // Checked again because the list can change while the dialog is open; an index
                // past the end would throw IndexOutOfBoundsException.
                if (position < signFilePaths.size()) {
                    signFilePaths.remove(position);
                    signFileAdapter.setData(signFilePaths);
                }
                deleteDialog.dismiss();
            }
        });
    }

    /**
     * 拍照 or 选择文件
     */
    private void selectFileTypeDialog() {
        final Dialog selectFileDialog = new Dialog(ArrivalSignActivity.this, R.style.DialogTheme);
        View view = View.inflate(ArrivalSignActivity.this, R.layout.layout_select_filetype_dialog, null);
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
                // Each option dismisses the sheet before it leaves for the camera or the picker.
                selectFileDialog.dismiss();
                requestCamera();
            }
        });

        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFileDialog.dismiss();
                // type 2: pdf, doc(x), xls(x)
                startActivityForResult(new Intent(ArrivalSignActivity.this, FileSelectActivity.class).putExtra("type", 2), REQUEST_FILE);
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFileDialog.dismiss();
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // 相机 (the photo is saved in the app's cache, so only the camera permission is needed)

    private void requestCamera() {
        // If the permission is already granted the camera opens at once; otherwise the answer
        // comes back in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(ArrivalSignActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private void openCamera() {
        // The camera screen returns the photo's local path in the "path" extra, which
        // onActivityResult reads.
        startActivityForResult(new Intent(ArrivalSignActivity.this, OrdinaryCameraPreviewActivity.class)
                .putExtra("CameraModel", 0), REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // grantResults is empty when the request is interrupted, and that case lands in the
            // denial branches.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // Denied with "don't ask again": only the settings screen can grant it.
                showDialogTipUserGoToAppSettting();
            } else {
                ToastUtils.show("拍照需要使用照相机权限");
            }
        }
    }

    /**
     * 提示用户去应用设置界面手动开启权限
     */
    private void showDialogTipUserGoToAppSettting() {
        // Kept in the field so a return from settings or onDestroy can dismiss it. It cannot be
        // cancelled with back or an outside tap.
        dialog = new AlertDialog.Builder(this)
                .setTitle("相机权限不可用")
                .setMessage("请在-应用设置-权限-中打开相机权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false).show();
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI made from this app's own package name opens its details page.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, REQUEST_SETTING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTING) {
            // Settings returns no data; check the permission again.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                openCamera();
            }
            return;
        }
        // A cancelled camera or picker returns no Intent and is ignored.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            String filePath = data.getStringExtra("path");
            if (!TextUtils.isEmpty(filePath)) {
                // Camera photos are uploaded as images, type 4.
                uploadFile(new File(filePath), 4);
            }
        } else if (requestCode == REQUEST_FILE) {
            Bundle fileBundle = data.getExtras();
            if (fileBundle == null) {
                return;
            }
            List<UploadPictureBean> fileList = fileBundle.getParcelableArrayList("fileList");
            if (fileList != null) {
                for (int i = 0; i < fileList.size(); i++) {
                    String localPath = fileList.get(i).getLocalPath();
                    if (TextUtils.isEmpty(localPath)) {
                        continue;
                    }
                    // The display name is preferred for the suffix test, with the local path as
                    // fallback. Example: "report.PDF" is uploaded as type 2, while "scan.jpg" is
                    // skipped.
                    String name = !TextUtils.isEmpty(fileList.get(i).getFileName()) ? fileList.get(i).getFileName() : localPath;
                    int fileType = getFileType(name);
                    if (fileType == 4) {
                        // FileSelectActivity type 2 lists documents only.
                        continue;
                    }
                    // Each document is uploaded separately and is appended when its own upload
                    // succeeds, so the grid order follows completion, not selection.
                    uploadFile(new File(localPath), fileType);
                }
            }
        }
    }

    /**
     * Uploads one file to /wx/uploadImg and appends its URL to the grid with the given fileType (4
     * = a camera photo, deleted locally after a successful upload; 1-3 = a picked document).
     */
    private void uploadFile(final File file, final int fileType) {
        showLoadingDialog();

        RequestBody fileBody = RequestBody.create(fileType == 4 ? MediaType.parse("image/*") : null, file);
        // The fileType form field is always sent empty, whatever the fileType argument is.
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fileType", "")
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url(Urls.UPLOAD_FILE_URL)
                .post(requestBody)
                .build();
        // A new OkHttpClient is made for each upload. Callbacks run on an OkHttp background
        // thread, so the UI work is handed to the main thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoadingDialog();
                Log.i("ArrivalSignActivity", "upload failed: " + e);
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
                final FileBean fileBean;
                // The body is read once, and the response is closed in finally, which releases the
                // connection even if reading throws.
                try {
                    fileBean = FileBean.parse(response.body() != null ? response.body().string() : "");
                } finally {
                    response.close();
                }
                Runableutils.mainthread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bean, a non-zero code or an empty data URL all count as failure,
                        // and nothing is added to the grid.
                        if (fileBean == null || fileBean.getCode() != 0 || TextUtils.isEmpty(fileBean.getData())) {
                            ToastUtils.show("上传失败，请重试");
                            return;
                        }
                        // The photo is deleted only after a successful upload, so a failed upload
                        // leaves the file on disk.
                        if (fileType == 4) {
                            file.delete();
                        }
                        UploadPictureBean bean = new UploadPictureBean();
                        bean.setImgUrl(fileBean.getData());
                        bean.setFileType(fileType);
                        // fileName keeps the local file's name: the picked file's name for a
                        // document, the camera file's name for a photo.
                        bean.setFileName(file.getName());
                        signFilePaths.add(bean);
                        signFileAdapter.setData(signFilePaths);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissing before super avoids leaking the dialog's window when the activity is
        // destroyed while it is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
