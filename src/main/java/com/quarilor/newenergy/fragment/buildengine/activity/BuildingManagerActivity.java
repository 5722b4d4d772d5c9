/*
 * Runs one screen for a construction-progress record: a set of required site photos plus inverter
 * and communication serial numbers, loaded from the server, edited by taking photos or scanning,
 * then saved as a draft, submitted, resubmitted, or approved or rejected. With an id extra,
 * loading runs getUserInfo then getBuildProgressInfo; with only a progressId it runs the draft
 * lookup; either way updateUI copies the returned URLs into the fields. A photo tap sets
 * takePhotoType, passes the permission checks, opens the camera, comes back in onActivityResult,
 * reaches uploadImg through mHandler, and stores the uploaded URL in the slot for that type. The
 * URL fields and the two pairs of grid lists are the shared state that validation, deletion and
 * the save request all read, while userRole and the status extra decide whether photo, scan and
 * delete actions are offered.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.activity.ShowImageActivity;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.bean.FileBean;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.bean.SubmitSuccessBean;
import com.quarilor.newenergy.bean.UploadPictureBean;
import com.quarilor.newenergy.camera.OrdinaryCameraPreviewActivity;
import com.quarilor.newenergy.fragment.buildengine.adapter.PictureAdapter;
import com.quarilor.newenergy.fragment.buildengine.bean.BuildManagerSubmitBean;
import com.quarilor.newenergy.fragment.buildengine.bean.InstallCheckBean;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
 * Also serves as the long-press listener for the single-picture slots; initListener registers it
 * only when the screen is editable, so on read-only screens onLongClick is never reached.
 */
public class BuildingManagerActivity extends BaseActivity implements View.OnLongClickListener {

    /**
     * These view references are read from initData onward, so they have to be bound to the layout
     * before initData runs.
     */
    TextView tvTitle;
    TextView tvLastOperTime;
    TextView tvUserName;
    TextView tvNumber;
    /**
     * Stays as the layout defines it until initProjectInfo finds a non-empty remark and makes it
     * visible with a coloured label in front.
     */
    TextView tvRemark;
    ImageView ivLinkImg;
    TextView tvLinkImg;
    /**
     * Grid of fixed-node pictures; its adapter shows fixedNodeImgPaths.
     */
    GridView fixedNodeGv;
    ImageView ivBracketImg;
    TextView tvBracketImg;
    ImageView ivModuleImg;
    TextView tvModuleImg;
    ImageView ivInverterImg;
    TextView tvInverterImg;
    ImageView ivPowerBoxImg;
    TextView tvPowerBoxImg;
    ImageView ivCableImg;
    TextView tvCableImg;
    /**
     * Grid of roof grounding pictures; its adapter shows roofGroundImgsPaths.
     */
    GridView roofGroundGv;
    ImageView ivGroundingImg;
    TextView tvGroundingImg;
    ImageView ivResistanceImg;
    TextView tvResistanceImg;
    /**
     * Status icon and text are filled by initProjectInfo from the record's approval status.
     */
    ImageView ivStatus;
    TextView tvStatus;
    ImageView ivBeforeRoofImg1;
    TextView tvBeforeRoofImg1;
    ImageView ivBeforeRoofImg2;
    TextView tvBeforeRoofImg2;

    ImageView ivCommunBarImg;
    TextView tvCommunBarImg;

    ImageView ivInverterBarImg;
    TextView tvInverterBarImg;

    /**
     * Both serial fields are read trimmed when validating and saving; typing into them by hand
     * only becomes possible after confirmInputSNCodeDialog makes them focusable.
     */
    EditText editCommunSnCode;
    EditText editInberterSnCode;

    /**
     * This bar carries either the reminder action or the resubmit action; isApproving records
     * which one the label currently means.
     */
    RelativeLayout rlReSubmit;
    TextView tvReSubmit;

    TextView tvManagerName;
    /**
     * The approval block and the two operation rows are switched on or off by initProjectInfo
     * according to role and status.
     */
    LinearLayout llApproveInfo;
    LinearLayout llManagerOperation;
    LinearLayout llUserOperation;

    /**
     * Read from shared preferences with "" as default; "1" blocks every capture, scan and
     * manual-entry path, and "0" gets the submitter view in initProjectInfo.
     */
    private String userRole;
    /**
     * Uploaded URLs of the single-picture slots. Null or "" means no picture: a tap then opens the
     * camera, otherwise it opens the viewer; deleting resets the field to "" and validation treats
     * both the same.
     */
    private String linkImg;
    private String bracketInstallImg;
    private String moduleInstallImg;
    private String inverterInstallImg;
    private String powerBoxImg;
    private String cableInstallImg;
    private String groundingImg;
    private String resistanceImg;
    private String beforeRoofingImg1;
    private String beforeRoofingImg2;

    /**
     * URLs of the two barcode photos; each is only reachable once its serial text is filled in.
     */
    private String inverterBarCode;
    private String communicationBarCode;
    /**
     * Each adapter is built with its path list and a limit of 10, and is refreshed through setData
     * after every change to that list.
     */
    private PictureAdapter fixedNodeAdapter;
    private PictureAdapter roofGroundAdapter;
    /**
     * Each grid keeps two parallel lists: the bean list feeds the adapter, the string list holds
     * the same URLs for the save request and the viewer. Every add and remove touches both at the
     * same index, so their positions must stay aligned.
     */
    private ArrayList<UploadPictureBean> fixedNodeImgPaths = new ArrayList<>();
    private ArrayList<UploadPictureBean> roofGroundImgsPaths = new ArrayList<>();
    private ArrayList<String> fixedNodeImg = new ArrayList<>();
    private ArrayList<String> roofGroundImgs = new ArrayList<>();
    /**
     * Rebuilt from the two separate before-roof fields on every save; the fields, not this list,
     * are the working state.
     */
    private ArrayList<String> beforeRoofingImg = new ArrayList<>();
    private CreateBmpFactory mCreateBmpFactory;
    /**
     * Filled from the intent in initData. status drives edit gating: "0" and "1" lock capture,
     * scan and deletion, while any other value or an empty one leaves them open.
     */
    private String number;
    private String username;
    private String id;
    private String status;
    /**
     * The logged-in user's name from the profile request, compared with the manager name in
     * initProjectInfo; stays null if the profile comes back empty.
     */
    private String userName;
    private String projectId;
    private String progressId;

    /**
     * State of the reject-reason dialog: isOther means the free-text option is chosen. Both are
     * reset whenever that dialog is dismissed.
     */
    private boolean isOther = false;
    private String rejectReason;
    /**
     * Holds the go-to-settings prompt so the return from the settings screen can close it.
     */
    private AlertDialog dialog;

    /**
     * Set just before requestCamera or deletePicDialog and read by uploadImg (as a snapshot) and
     * by the delete confirm; 2 and 8 refer to the grids, every other number to one single-picture
     * field.
     */
    private int takePhotoType;// 拍照的类型 1连接节点 2固定节点 3支架 4组件 5逆变器 6配电箱 7线缆 8屋面接地
    // 9接地引入 10接地电阻 11/12安装前屋顶 13逆变器条形码 14通讯棒条形码

    private String[] permissions = new String[]{ // 动态请求权限
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so uploadImg always starts on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 546 must match the what value set in onActivityResult; any other message is ignored.
            if (msg.what == 546) {
                String photoPath = (String) msg.obj;
                uploadImg(new File(photoPath));
            }
        }
    };
    /**
     * Read when the scan result returns; 1 fills the inverter field and any other value fills the
     * communication field.
     */
    private int scanType; // 扫描类型 1逆变器 2通讯棒
    /**
     * True only after initProjectInfo shows the reminder label, so a tap on the bar calls
     * reminderOrder instead of requiredField(3); the rejected status sets it back to false.
     */
    private boolean isApproving = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_building_manager_layout;
    }

    @Override
    protected void initData() {
        // The "" default keeps the later userRole.equals calls from seeing null from this lookup.
        userRole = SharedPreferencesUtil.getMessage(this, "userRole", "");
        tvTitle.setText("3-施工过程管理");
        mCreateBmpFactory = new CreateBmpFactory(this);
        // The extras are stored before anything else reads them, because the click handlers and
        // the save request use id, status, number and projectId.
        if (getIntent() != null) {
            projectId = getIntent().getStringExtra("projectId");
            progressId = getIntent().getStringExtra("progressId");
            number = getIntent().getStringExtra("number");
            username = getIntent().getStringExtra("username");
            id = getIntent().getStringExtra("id");
            status = getIntent().getStringExtra("status");
            // The visible user name is also the username sent by saveOrSubmitData, which reads it
            // back from this view.
            tvNumber.setText(number);
            tvUserName.setText(username);
        }
        fixedNodeAdapter = new PictureAdapter(fixedNodeImgPaths, 10, this);
        fixedNodeGv.setAdapter(fixedNodeAdapter);
        roofGroundAdapter = new PictureAdapter(roofGroundImgsPaths, 10, this);
        roofGroundGv.setAdapter(roofGroundAdapter);
        // id takes precedence: a record with an id loads the profile first, then the record and
        // approval info. With only a progressId just the stored draft is loaded, and the approval
        // views are never touched.
        if (!TextUtils.isEmpty(id)) {
            getUserInfo();
        } else if (!TextUtils.isEmpty(progressId)) {
            getBuildProgressFormInfo();
        }
    }

    @Override
    protected void initListener() {
        // Position equal to the list size is the cell after the last picture and is treated as
        // adding one; with 3 pictures, positions 0 to 2 open the viewer at that index and position
        // 3 opens the camera.
        fixedNodeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == fixedNodeImg.size()) {
                    // Capture is refused for role "1" and for status "0" or "1"; viewing existing
                    // pictures is still allowed.
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    // Type 2 tells uploadImg to append the result to the fixed-node lists.
                    takePhotoType = 2;
                    requestCamera();
                } else {
                    Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", fixedNodeImg);
                    intent.putExtra("id", position);
                    startActivity(intent);
                }
            }
        });

        roofGroundGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the bean list's size, which always equals the string list's size because
                // both change together.
                if (position == roofGroundImgsPaths.size()) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    // Type 8 routes the upload result to the roof grounding lists.
                    takePhotoType = 8;
                    requestCamera();
                } else {
                    Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", roofGroundImgs);
                    intent.putExtra("id", position);
                    startActivity(intent);
                }
            }
        });

        // For role "1" or a locked status this disables the serial fields and returns before any
        // long-press listener is registered, so nothing can be deleted. An empty role skips the
        // whole block and leaves the screen editable.
        if (!TextUtils.isEmpty(userRole)) {
            if (userRole.equals("1")) {
                editCommunSnCode.setEnabled(false);
                editInberterSnCode.setEnabled(false);
                return;
            } else if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                editCommunSnCode.setEnabled(false);
                editInberterSnCode.setEnabled(false);
                return;
            }
        }

        ivLinkImg.setOnLongClickListener(this);
        ivBracketImg.setOnLongClickListener(this);
        ivModuleImg.setOnLongClickListener(this);
        ivInverterImg.setOnLongClickListener(this);
        ivPowerBoxImg.setOnLongClickListener(this);
        ivCableImg.setOnLongClickListener(this);
        ivGroundingImg.setOnLongClickListener(this);
        ivResistanceImg.setOnLongClickListener(this);
        ivBeforeRoofImg1.setOnLongClickListener(this);
        ivBeforeRoofImg2.setOnLongClickListener(this);
        ivInverterBarImg.setOnLongClickListener(this);
        ivCommunBarImg.setOnLongClickListener(this);
        // Only cells that hold a picture start deletion; a long press on the add cell returns
        // false and is left unconsumed.
        fixedNodeGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != fixedNodeImg.size()) {
                    takePhotoType = 2;
                    // The type is set before the dialog opens because the confirm handler decides
                    // which list to change from it.
                    deletePicDialog(position);
                    return true;
                }
                return false;
            }
        });
        roofGroundGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Compares with the string list, which has the same length as the bean list the
                // grid shows.
                if (position != roofGroundImgs.size()) {
                    takePhotoType = 8;
                    deletePicDialog(position);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Sent with an empty parameter map; only the name from the response is used.
        HashMap<String, Object> params = new HashMap<>();
        HttpFacory.create().doPost(this, Urls.FIND_USERINFO, params,
                UserInfoBean.class, 0, new NetworkCallback() {
                    @Override
                    public void success(ResultBean result) {
                        // A code of 0 means success; anything else shows the server message and
                        // stops the chain, so the record is never loaded.
                        if (result.code == 0) {
                            UserInfoBean userInfoBean = (UserInfoBean) result.data;
                            if (userInfoBean != null) {
                                userName = userInfoBean.getName();
                            }
                            // The record request waits until the name is known, so initProjectInfo
                            // can compare it with the manager name.
                            if (!TextUtils.isEmpty(id)) {
                                getBuildProgressInfo();
                            }
                        } else {
                            AppUtils.showToast(result.msg);
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        // A failed profile request only shows the message; the record is not
                        // fetched.
                        AppUtils.showToast(msg);
                    }
                });
    }

    /**
     * 获取施工过程管理信息
     */
    private void getBuildProgressInfo() {
        // Each callback path closes this loading dialog.
        showLoadingDialog();
        // The id goes into the URL and also into the body parameters.
        String url = Urls.PROJECT_BUILD_PROGRESS_INFO + id;
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        HttpFacory.create().doPost(BuildingManagerActivity.this, url, params, BuildManagerSubmitBean.class,
                0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                dismissLoadingDialog();
                if (result.code == 0) {
                    BuildManagerSubmitBean bean = (BuildManagerSubmitBean) result.data;
                    // initProjectInfo runs before updateUI, so the approval block is set up first
                    // and the photos are filled afterwards.
                    if (bean != null) {
                        // 审批信息
                        initProjectInfo(bean);
                        // 刷新界面
                        updateUI(bean);
                    }
                } else {
                    AppUtils.showToast(result.msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                // A network error closes the loading dialog without a message.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取施工过程管理暂存信息
     */
    private void getBuildProgressFormInfo() {
        showLoadingDialog();
        // Identifies the draft by project, progress, type "2" and number, serialised as a JSON
        // body.
        ProgressFormBean.ProgressFormListBean bean = new ProgressFormBean.ProgressFormListBean();
        bean.setProjectId(projectId);
        bean.setProgressId(progressId);
        bean.setTypeId("2");
        bean.setNumber(number);
        String json = new Gson().toJson(bean);
        HttpFacory.create().doPost(BuildingManagerActivity.this, Urls.PROJECT_BUILD_PROGRESS_FORM_INFO, json,
                BuildManagerSubmitBean.class, 0, new NetworkCallback() {
                    @Override
                    public void success(ResultBean result) {
                        dismissLoadingDialog();
                        if (result.code == 0) {
                            BuildManagerSubmitBean bean = (BuildManagerSubmitBean) result.data;
                            if (bean != null) {
                                // 刷新界面
                                updateUI(bean);
                            }
                        } else {
                            AppUtils.showToast(result.msg);
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 控制审批布局
     */
    private void initProjectInfo(BuildManagerSubmitBean bean) {
        // An empty status leaves the whole approval block untouched.
        if (!TextUtils.isEmpty(bean.getStatus())) {
            llApproveInfo.setVisibility(View.VISIBLE);
            // Role "0" sees only the result and never the approve or reject rows.
            if (userRole.equals("0")) {
                llUserOperation.setVisibility(View.GONE);
                llManagerOperation.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getManagerName())) {
                    tvManagerName.setText("经办人：" + bean.getManagerName());
                }
                if (bean.getStatus().equals("0")) {
                    // The reminder is offered only when the manager name equals the current user's
                    // name and reminder is "0". For example, manager "A", user "A" and reminder
                    // "0" show the bar labelled as a reminder; a different name, a missing name or
                    // any other reminder value hides it.
                    if (TextUtils.isEmpty(bean.getManagerName()) || TextUtils.isEmpty(userName)) {
                        rlReSubmit.setVisibility(View.GONE);
                    } else {
                        if (bean.getManagerName().equals(userName)) {
                            if (!TextUtils.isEmpty(bean.getReminder()) && bean.getReminder().equals("0")) {
                                // From here a tap on the bar sends a reminder instead of
                                // resubmitting.
                                isApproving = true;
                                rlReSubmit.setVisibility(View.VISIBLE);
                                tvReSubmit.setText("催单");
                            } else {
                                rlReSubmit.setVisibility(View.GONE);
                            }
                        } else {
                            rlReSubmit.setVisibility(View.GONE);
                        }
                    }
                    tvStatus.setText("审核中");
                    tvStatus.setTextColor(getResources().getColor(R.color.color_717788));
                    ivStatus.setImageResource(R.mipmap.sj_app_examing_icon);
                    // The last-step time falls back to the creation time when no update time
                    // exists; the same rule repeats in each branch below.
                    if (!TextUtils.isEmpty(bean.getUpdateTime())) {
                        tvLastOperTime.setText("上次节点：" + bean.getUpdateTime());
                    } else {
                        tvLastOperTime.setText("上次节点：" + bean.getCreateTime());
                    }
                } else if (bean.getStatus().equals("1")) {
                    // A passed record offers no further action to this role.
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
                        tvRemark.setText(Html.fromHtml("<font color= \"#717788\">" + "审核通过原因：" + "</font>" + bean.getRemark()));
                    }
                } else if (bean.getStatus().equals("2")) {
                    // A rejected record switches the bar to resubmit, which goes through
                    // requiredField(3) and updates the existing id.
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
                        tvRemark.setText(Html.fromHtml("<font color= \"#FF3B30\">" + "审核驳回原因：" + "</font>" + bean.getRemark()));
                    }
                }
            } else {
                // Any role other than "0", including "1", lands here: no user row and no resubmit
                // bar.
                llUserOperation.setVisibility(View.GONE);
                rlReSubmit.setVisibility(View.GONE);
                if (bean.getStatus().equals("0")) {
                    // Only a pending record shows the approve and reject row.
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
                    // Every status other than "0" hides the row; "1" is shown as passed and any
                    // other value as rejected.
                    llManagerOperation.setVisibility(View.GONE);
                    if (bean.getStatus().equals("1")) {
                        tvStatus.setText("已通过");
                        tvStatus.setTextColor(getResources().getColor(R.color.state_green));
                        ivStatus.setImageResource(R.mipmap.sj_app_passed_icon);
                        if (!TextUtils.isEmpty(bean.getRemark())) {
                            tvRemark.setVisibility(View.VISIBLE);
                            tvRemark.setText(Html.fromHtml("<font color= \"#717788\">" + "审核通过原因：" + "</font>" + bean.getRemark()));
                        }
                    } else {
                        tvStatus.setText("已驳回");
                        tvStatus.setTextColor(getResources().getColor(R.color.state_red));
                        ivStatus.setImageResource(R.mipmap.sj_app_rejected_icon);
                        if (!TextUtils.isEmpty(bean.getRemark())) {
                            tvRemark.setVisibility(View.VISIBLE);
                            tvRemark.setText(Html.fromHtml("<font color= \"#FF3B30\">" + "审核驳回原因：" + "</font>" + bean.getRemark()));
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
     * 刷新界面
     */
    private void updateUI(BuildManagerSubmitBean bean) {
        // For each single slot a non-empty URL is stored in its field, loaded into the image view
        // with Glide, and the hint text is hidden; an empty value leaves the field as it was.
        if (!TextUtils.isEmpty(bean.getLinkImg())) {
            linkImg = bean.getLinkImg();
            Glide.with(getApplicationContext()).load(bean.getLinkImg()).into(ivLinkImg);
            tvLinkImg.setVisibility(View.GONE);
        }
        // Appends to the grid lists without clearing them; in this class it runs once per screen
        // load, starting from empty lists.
        if (bean.getFixedNodeImg() != null && bean.getFixedNodeImg().size() > 0) {
            for (int i = 0; i < bean.getFixedNodeImg().size(); i++) {
                fixedNodeImg.add(bean.getFixedNodeImg().get(i));
                UploadPictureBean pictureBean = new UploadPictureBean();
                pictureBean.setImgUrl(bean.getFixedNodeImg().get(i));
                fixedNodeImgPaths.add(pictureBean);
            }
            fixedNodeAdapter.setData(fixedNodeImgPaths);
        }
        if (!TextUtils.isEmpty(bean.getBracketInstallImg())) {
            bracketInstallImg = bean.getBracketInstallImg();
            Glide.with(getApplicationContext()).load(bean.getBracketInstallImg()).into(ivBracketImg);
            tvBracketImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getModuleInstallImg())) {
            moduleInstallImg = bean.getModuleInstallImg();
            Glide.with(getApplicationContext()).load(bean.getModuleInstallImg()).into(ivModuleImg);
            tvModuleImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getInverterInstallImg())) {
            inverterInstallImg = bean.getInverterInstallImg();
            Glide.with(getApplicationContext()).load(bean.getInverterInstallImg()).into(ivInverterImg);
            tvInverterImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getPowerBoxImg())) {
            powerBoxImg = bean.getPowerBoxImg();
            Glide.with(getApplicationContext()).load(bean.getPowerBoxImg()).into(ivPowerBoxImg);
            tvPowerBoxImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getCableInstallImg())) {
            cableInstallImg = bean.getCableInstallImg();
            Glide.with(getApplicationContext()).load(bean.getCableInstallImg()).into(ivCableImg);
            tvCableImg.setVisibility(View.GONE);
        }
        if (bean.getRoofGroundImgs() != null && bean.getRoofGroundImgs().size() > 0) {
            for (int i = 0; i < bean.getRoofGroundImgs().size(); i++) {
                roofGroundImgs.add(bean.getRoofGroundImgs().get(i));
                UploadPictureBean pictureBean = new UploadPictureBean();
                pictureBean.setImgUrl(bean.getRoofGroundImgs().get(i));
                roofGroundImgsPaths.add(pictureBean);
            }
            roofGroundAdapter.setData(roofGroundImgsPaths);
        }
        if (!TextUtils.isEmpty(bean.getGroundingImg())) {
            groundingImg = bean.getGroundingImg();
            Glide.with(getApplicationContext()).load(bean.getGroundingImg()).into(ivGroundingImg);
            tvGroundingImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getResistanceImg())) {
            resistanceImg = bean.getResistanceImg();
            Glide.with(getApplicationContext()).load(bean.getResistanceImg()).into(ivResistanceImg);
            tvResistanceImg.setVisibility(View.GONE);
        }
        // At most two before-roof pictures are used: one entry fills only the first slot, and
        // entries beyond the second are ignored.
        if (bean.getBeforeRoofingImg() != null && bean.getBeforeRoofingImg().size() > 0) {
            beforeRoofingImg1 = bean.getBeforeRoofingImg().get(0);
            Glide.with(getApplicationContext()).load(bean.getBeforeRoofingImg().get(0)).into(ivBeforeRoofImg1);
            tvBeforeRoofImg1.setVisibility(View.GONE);
            if (bean.getBeforeRoofingImg().size() > 1) {
                beforeRoofingImg2 = bean.getBeforeRoofingImg().get(1);
                Glide.with(getApplicationContext()).load(bean.getBeforeRoofingImg().get(1)).into(ivBeforeRoofImg2);
                tvBeforeRoofImg2.setVisibility(View.GONE);
            }
        }
        // A barcode photo is restored only when its serial is present; a barcode URL without a
        // serial is not shown.
        if (!TextUtils.isEmpty(bean.getInverterSn())) {
            editInberterSnCode.setText(bean.getInverterSn());
            if (!TextUtils.isEmpty(bean.getInverterBarCode())) {
                inverterBarCode = bean.getInverterBarCode();
                Glide.with(getApplicationContext()).load(bean.getInverterBarCode()).into(ivInverterBarImg);
                tvInverterBarImg.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(bean.getCommunicationSn())) {
            editCommunSnCode.setText(bean.getCommunicationSn());
            if (!TextUtils.isEmpty(bean.getCommunicationBarCode())) {
                communicationBarCode = bean.getCommunicationBarCode();
                Glide.with(getApplicationContext()).load(bean.getCommunicationBarCode()).into(ivCommunBarImg);
                tvCommunBarImg.setVisibility(View.GONE);
            }
        }
    }


    public void onViewClicked(View view) {
        // This repeat-click guard covers every button routed through this method.
        if (!AppUtils.isClickable(1.0f)) {
            return;
        }
        // For the single-picture slots, a tap on an empty slot opens the camera when editing is
        // allowed, and a tap on a filled slot opens the viewer with a one-item list at index 0.
        switch (view.getId()) {
            case R.id.layout_app_title_page_back_iv:
                finish();
                break;
            case R.id.activity_building_manager_layout_link_img:
                // Type 1 sent to the camera flow and the upload; the cases below repeat this shape
                // with their own type numbers.
                if (TextUtils.isEmpty(linkImg)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    takePhotoType = 1;
                    requestCamera();
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(linkImg);
                    Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", imgs);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_building_manager_layout_bracket_img:
                if (TextUtils.isEmpty(bracketInstallImg)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    takePhotoType = 3;
                    requestCamera();
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(bracketInstallImg);
                    Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", imgs);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_building_manager_layout_module_img:
                if (TextUtils.isEmpty(moduleInstallImg)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    takePhotoType = 4;
                    requestCamera();
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(moduleInstallImg);
                    Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", imgs);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_building_manager_layout_inverter_img:
                if (TextUtils.isEmpty(inverterInstallImg)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    takePhotoType = 5;
                    requestCamera();
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(inverterInstallImg);
                    Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", imgs);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_building_manager_layout_powerbox_img:
                if (TextUtils.isEmpty(powerBoxImg)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    takePhotoType = 6;
                    requestCamera();
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(powerBoxImg);
                    Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", imgs);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_building_manager_layout_cable_img:
                if (TextUtils.isEmpty(cableInstallImg)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    takePhotoType = 7;
                    requestCamera();
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(cableInstallImg);
                    Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", imgs);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_building_manager_layout_grounding_img:
                if (TextUtils.isEmpty(groundingImg)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    takePhotoType = 9;
                    requestCamera();
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(groundingImg);
                    Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", imgs);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_building_manager_layout_resistance_img:
                if (TextUtils.isEmpty(resistanceImg)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    takePhotoType = 10;
                    requestCamera();
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(resistanceImg);
                    Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", imgs);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_building_manager_layout_beforeroof_img1:
                if (TextUtils.isEmpty(beforeRoofingImg1)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    takePhotoType = 11;
                    requestCamera();
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(beforeRoofingImg1);
                    Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", imgs);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_building_manager_layout_beforeroof_img2:
                if (TextUtils.isEmpty(beforeRoofingImg2)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                        return;
                    }
                    takePhotoType = 12;
                    requestCamera();
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(beforeRoofingImg2);
                    Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", imgs);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            // The inverter barcode slot does nothing while the serial is blank, so a serial must
            // be scanned or typed before its photo can be taken or viewed.
            case R.id.activity_building_manager_layout_inverterbar_img:
                if (!TextUtils.isEmpty(editInberterSnCode.getText().toString().trim())) {
                    if (TextUtils.isEmpty(inverterBarCode)) {
                        if (userRole.equals("1")) {
                            return;
                        }
                        if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                            return;
                        }
                        takePhotoType = 13;
                        requestCamera();
                    } else {
                        ArrayList<String> imgs = new ArrayList<>();
                        imgs.add(inverterBarCode);
                        Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                        intent.putStringArrayListExtra("data", imgs);
                        intent.putExtra("id", 0);
                        startActivity(intent);
                    }
                }
                break;
            // Same rule as the inverter barcode: no communication serial, no action.
            case R.id.activity_building_manager_layout_communbar_img:
                if (!TextUtils.isEmpty(editCommunSnCode.getText().toString().trim())) {
                    if (TextUtils.isEmpty(communicationBarCode)) {
                        if (userRole.equals("1")) {
                            return;
                        }
                        if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                            return;
                        }
                        takePhotoType = 14;
                        requestCamera();
                    } else {
                        ArrayList<String> imgs = new ArrayList<>();
                        imgs.add(communicationBarCode);
                        Intent intent = new Intent(BuildingManagerActivity.this, ShowImageActivity.class);
                        intent.putStringArrayListExtra("data", imgs);
                        intent.putExtra("id", 0);
                        startActivity(intent);
                    }
                }
                break;
            // scanType is set before the scanner starts because the result handler reads it to
            // choose the target field.
            case R.id.activity_building_manager_layout_invertersn_scan:
                if (userRole.equals("1")) {
                    return;
                }
                if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                    return;
                }
                scanType = 1;
                startQrCode();
                break;
            // While the serial field is not focusable, a tap asks for confirmation before manual
            // entry; once confirmed the field stays focusable and later taps skip the dialog.
            case R.id.activity_building_manager_layout_invertersn:
                if (userRole.equals("1")) {
                    return;
                }
                if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                    return;
                }
                if (!editInberterSnCode.isFocusable()) {
                    confirmInputSNCodeDialog(1);
                }
                break;
            case R.id.activity_building_manager_layout_communsn_scan:
                if (userRole.equals("1")) {
                    return;
                }
                if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                    return;
                }
                scanType = 2;
                startQrCode();
                break;
            case R.id.activity_building_manager_layout_communsn:
                if (userRole.equals("1")) {
                    return;
                }
                if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0"))) {
                    return;
                }
                if (!editCommunSnCode.isFocusable()) {
                    confirmInputSNCodeDialog(2);
                }
                break;
            case R.id.activity_building_manager_layout_save:
                // A draft only needs one filled item; see checkSave.
                checkSave();
                break;
            case R.id.activity_building_manager_layout_submit:
                // A submit needs every item and goes to the submit endpoint.
                requiredField(2);
                break;
            case R.id.activity_building_manager_layout_resubmit_tv:
                // The same bar sends a reminder or a full resubmit depending on how
                // initProjectInfo labelled it.
                if (isApproving) {
                    reminderOrder();
                } else {
                    requiredField(3);
                }
                break;
            case R.id.activity_building_manager_layout_agree:
                // Argument 2 means approval and is sent as status "1".
                showApproveDialog(2);
                break;
            case R.id.activity_building_manager_layout_reject:
                showApproveRejectDialog();
                break;
        }
    }

    // 保存草稿校验
    private void checkSave() {
        // The draft is refused only when every slot, both grids, both serials and both barcode
        // photos are empty; any single filled item passes, for example a typed inverter serial
        // alone.
        if (picIsEmpty(linkImg)
                && picIsEmpty(bracketInstallImg)
                && picIsEmpty(moduleInstallImg)
                && picIsEmpty(inverterInstallImg)
                && picIsEmpty(powerBoxImg)
                && picIsEmpty(cableInstallImg)
                && (fixedNodeImg == null || fixedNodeImg.size() == 0)
                && (roofGroundImgs == null || roofGroundImgs.size() == 0)
                && picIsEmpty(groundingImg)
                && picIsEmpty(resistanceImg)
                && picIsEmpty(resistanceImg)
                && (picIsEmpty(beforeRoofingImg1) && picIsEmpty(beforeRoofingImg2))
                && checkEmpty(editCommunSnCode)
                && checkEmpty(editInberterSnCode)
                && picIsEmpty(inverterBarCode)
                && picIsEmpty(communicationBarCode)) {
            ToastUtils.show("保存草稿不能为空");
            return;
        }
        saveOrSubmitData(1);
    }

    /**
     * True for null or "".
     */
    private boolean picIsEmpty(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Whitespace-only text counts as empty because the text is trimmed first.
     */
    private boolean checkEmpty(TextView tv) {
        if (TextUtils.isEmpty(tv.getText().toString().trim())) {
            return true;
        } else {
            return false;
        }
    }

    // 提交信息校验
    private void requiredField(int type) {
        // Checks run in a fixed order and stop at the first gap, so the user sees one message at a
        // time in this order; type is passed on unchanged, 2 for submit and 3 for resubmit.
        if (picIsEmpty(linkImg)) {
            ToastUtils.show("请上传瓦屋面挂钩与木檩条连接节点照片");
            return;
        } else if ((fixedNodeImg == null || fixedNodeImg.size() == 0)) {
            ToastUtils.show("请上传钢丝绳与墙面固定节点照片");
            return;
        } else if (picIsEmpty(bracketInstallImg)) {
            ToastUtils.show("请上传支架安装完成后整体照片");
            return;
        } else if (picIsEmpty(moduleInstallImg)) {
            ToastUtils.show("请上传组件安装完成全景照片");
            return;
        } else if (picIsEmpty(inverterInstallImg)) {
            ToastUtils.show("请上传逆变器安装照片");
            return;
        } else if (picIsEmpty(powerBoxImg)) {
            ToastUtils.show("请上传配电箱照片");
            return;
        } else if (picIsEmpty(cableInstallImg)) {
            ToastUtils.show("请上传线缆照片");
            return;
        } else if (roofGroundImgs == null || roofGroundImgs.size() == 0) {
            ToastUtils.show("请上传屋顶防雷接地系统照片");
            return;
        } else if (picIsEmpty(groundingImg)) {
            ToastUtils.show("请上传防雷接地系统入地照片");
            return;
        } else if (picIsEmpty(resistanceImg)) {
            ToastUtils.show("请上传测量接地电阻照片");
            return;
        } else if (picIsEmpty(beforeRoofingImg1) || picIsEmpty(beforeRoofingImg2)) {
            ToastUtils.show("请上传两张安装前屋顶屋面全景照");
            return;
        } else if (picIsEmpty(editInberterSnCode.getText().toString().trim())) {
            ToastUtils.show("请识别逆变器条形码或在识别失败的情况下手动输入逆变器SN");
            return;
        } else if (picIsEmpty(inverterBarCode)) {
            ToastUtils.show("请上传逆变器条形码照片");
            return;
        } else if (picIsEmpty(editCommunSnCode.getText().toString().trim())) {
            ToastUtils.show("请识别通讯棒条形码或在识别失败的情况下手动输入通讯棒SN");
            return;
        } else if (picIsEmpty(communicationBarCode)) {
            ToastUtils.show("请上传通讯棒条形码照片");
            return;
        }
        saveOrSubmitData(type);
    }

    // 保存草稿或提交
    private void saveOrSubmitData(int type) {
        // Builds one request bean from the current screen state; type 1 saves a draft, 2 submits
        // and 3 resubmits.
        showLoadingDialog();
        BuildManagerSubmitBean bean = new BuildManagerSubmitBean();
        // Only a resubmit carries the record id, so the update targets the existing record; draft
        // and submit send none.
        if (type == 3) {
            bean.setId(id);
        }
        // typeId goes out as the number 2 here, while the draft lookup sends the string "2".
        bean.setProgressId(5);  // 此页面进度Id为5
        bean.setProjectId(projectId);
        bean.setTypeId(2);
        // The number is attached only to a submit or resubmit, not to a draft.
        if (type == 2 || type == 3) {
            bean.setNumber(number);
        }
        bean.setUsername(tvUserName.getText().toString().trim());
        // 连接节点
        bean.setLinkImg(linkImg);
        // 固定节点
        bean.setFixedNodeImg(fixedNodeImg);
        // 支架安装
        bean.setBracketInstallImg(bracketInstallImg);
        // 组件安装
        bean.setModuleInstallImg(moduleInstallImg);
        // 逆变器
        bean.setInverterInstallImg(inverterInstallImg);
        // 配电箱
        bean.setPowerBoxImg(powerBoxImg);
        // 电缆
        bean.setCableInstallImg(cableInstallImg);
        // 防雷接地
        bean.setRoofGroundImgs(roofGroundImgs);
        // 地网接地
        bean.setGroundingImg(groundingImg);
        // 接地阻值
        bean.setResistanceImg(resistanceImg);
        // 安装前屋顶
        if (beforeRoofingImg != null) {
            // Cleared and refilled on every call, so repeated saves don't grow the list; it always
            // holds exactly two entries in slot order, empty ones included.
            beforeRoofingImg.clear();
        } else {
            beforeRoofingImg = new ArrayList<>();
        }
        beforeRoofingImg.add(beforeRoofingImg1);
        beforeRoofingImg.add(beforeRoofingImg2);
        bean.setBeforeRoofingImg(beforeRoofingImg);
        // 逆变器条形码
        bean.setInverterBarCode(inverterBarCode);
        // 逆变器sn
        bean.setInverterSn(editInberterSnCode.getText().toString().trim());
        // 通讯棒条形码
        bean.setCommunicationBarCode(communicationBarCode);
        // 通讯棒sn
        bean.setCommunicationSn(editCommunSnCode.getText().toString().trim());

        String json = new Gson().toJson(bean);
        String url = null;
        // Each type picks its endpoint; callers in this class pass only 1, 2 or 3.
        if (type == 1) {
            url = Urls.SAVE_PROJECT_BUILD_PROGRESS;
        } else if (type == 2) {
            url = Urls.SUBMIT_PROJECT_BUILD_PROGRESS;
        } else if (type == 3) {
            url = Urls.UPDATE_PROJECT_BUILD_PROGRESS;
        }
        HttpFacory.create().doPost(this, url, json, SubmitSuccessBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean result) {
                dismissLoadingDialog();
                if (result.code == 0) {
                    // Listeners on the default EventBus get "1" after a draft save and "2" after a
                    // submit or resubmit; the event is posted before the screen closes.
                    SubmitSuccessBean bean = new SubmitSuccessBean();
                    if (type == 1) {
                        bean.setIsSuccess("1");
                        ToastUtils.show("保存草稿成功");
                    } else if (type == 2) {
                        bean.setIsSuccess("2");
                        ToastUtils.show("提交成功");
                    } else if (type == 3) {
                        bean.setIsSuccess("2");
                        ToastUtils.show("重新提交成功");
                    }
                    EventBus.getDefault().post(bean);
                    finish();
                } else {
                    AppUtils.showToast(result.msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                // A failure message is shown only when the server or network layer gives one.
                if (!TextUtils.isEmpty(msg)) {
                    AppUtils.showToast(msg);
                }
            }
        });
    }

    // 催单
    private void reminderOrder() {
        showLoadingDialog();
        // The project id is appended to the URL and the body is empty.
        String url = Urls.PROJECT_BUILD_PROGRESS_REMINDER + projectId;
        HashMap<String, Object> params = new HashMap<>();
        HttpFacory.create().doPost(BuildingManagerActivity.this, url, params,
                SubmitSuccessBean.class, 0, new NetworkCallback() {
                    @Override
                    public void success(ResultBean result) {
                        dismissLoadingDialog();
                        if (result.code == 0) {
                            // Hiding the bar after success prevents a second reminder from this
                            // screen.
                            rlReSubmit.setVisibility(View.GONE);
                            ToastUtils.show("已催单");
                        } else {
                            AppUtils.showToast(result.msg);
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        dismissLoadingDialog();
                    }
                });
    }

    // 审核施工过程管理表
    private void buildingCheck(String buildingCheckStatus, String remark) {
        showLoadingDialog();
        // The record id and project id identify the record, and the status string plus remark
        // carry the decision.
        InstallCheckBean bean = new InstallCheckBean();
        bean.setId(id);
        bean.setProjectId(projectId);   //项目ID
        bean.setStatus(buildingCheckStatus);               //状态 1=审批通过  2=审批未通过
        bean.setRemark(remark);
        String json = new Gson().toJson(bean);
        HttpFacory.create().doPost(BuildingManagerActivity.this, Urls.PROJECT_BUILD_PROGRESS_CHECK,
                json, SubmitSuccessBean.class,
                0, new NetworkCallback() {
                    @Override
                    public void success(ResultBean result) {
                        dismissLoadingDialog();
                        if (result.code == 0) {
                            // A finished review posts the same "2" event as a submit and then
                            // closes the screen.
                            SubmitSuccessBean bean = new SubmitSuccessBean();
                            bean.setIsSuccess("2");
                            EventBus.getDefault().post(bean);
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

    // 审批通过/未通过  type 1=审批未通过  2=审批通过
    private void showApproveDialog(int type) {
        // type 1 styles the dialog as a rejection and sends "2"; any other value styles it as an
        // approval and sends "1".
        final Dialog remarkDialog = new Dialog(this, R.style.DialogTheme);
        View dialogView = View.inflate(this, R.layout.dialog_input_approve_remark_layout, null);
        remarkDialog.setContentView(dialogView);
        Window window = remarkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        remarkDialog.show();
        TextView tvTitle = dialogView.findViewById(R.id.dialog_input_approve_layout_title);
        final TextView etRemark = dialogView.findViewById(R.id.dialog_input_approve_layout_remark);
        TextView tvCancle = dialogView.findViewById(R.id.dialog_input_approve_layout_cancle);
        TextView tvConfirm = dialogView.findViewById(R.id.dialog_input_approve_layout_confirm);
        if (type == 1) {
            tvTitle.setText("驳回原因");
            tvTitle.setTextColor(getResources().getColor(R.color.state_red));
            etRemark.setHint("请输入驳回原因");
        } else {
            tvTitle.setText("通过原因");
            tvTitle.setTextColor(getResources().getColor(R.color.order_blue));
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
                // The reason is mandatory after trimming; an empty one shows a prompt and keeps
                // the dialog open.
                if (!TextUtils.isEmpty(etRemark.getText().toString().trim())) {
                    if (type == 1) {
                        buildingCheck("2", etRemark.getText().toString().trim()); // 未通过
                    } else {
                        buildingCheck("1", etRemark.getText().toString().trim()); // 通过
                    }
                    remarkDialog.dismiss();
                } else {
                    ToastUtils.show("请输入原因");
                }
            }
        });
    }

    // 选择驳回原因
    private void showApproveRejectDialog() {
        // Collects a rejection reason either from one of five preset options or from free text,
        // then sends it with status "2".
        final Dialog remarkDialog = new Dialog(BuildingManagerActivity.this, R.style.DialogTheme);
        View dialogView = View.inflate(this, R.layout.dialog_select_reject_reason_layout, null);
        remarkDialog.setContentView(dialogView);
        Window window = remarkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        remarkDialog.show();
        RadioGroup radioGroup = dialogView.findViewById(R.id.dialog_rejectseason_group);
        final RadioButton reasonA = dialogView.findViewById(R.id.dialog_rejectseason_a);
        final RadioButton reasonB = dialogView.findViewById(R.id.dialog_rejectseason_b);
        final RadioButton reasonC = dialogView.findViewById(R.id.dialog_rejectseason_c);
        final RadioButton reasonD = dialogView.findViewById(R.id.dialog_rejectseason_d);
        final RadioButton reasonE = dialogView.findViewById(R.id.dialog_rejectseason_e);
        final RadioButton reasonF = dialogView.findViewById(R.id.dialog_rejectseason_f);
        final EditText etRemark = dialogView.findViewById(R.id.dialog_input_approve_layout_remark);
        TextView tvCancle = dialogView.findViewById(R.id.dialog_input_approve_layout_cancle);
        TextView tvConfirm = dialogView.findViewById(R.id.dialog_input_approve_layout_confirm);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each preset stores its button's trimmed text and hides the free-text box; the
                // last option clears the reason and shows the box instead.
                switch (checkedId) {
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
                    //其他意见
                    case R.id.dialog_rejectseason_f:
                        rejectReason = "";
                        isOther = true;
                        etRemark.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Resetting on dismiss means the next dialog, which starts with nothing selected, also
        // starts with empty state.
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
                // With free text chosen, the typed reason is used; otherwise the preset text is
                // used. Either way an empty reason shows a prompt and keeps the dialog open; for
                // example, picking the second option and confirming sends that option's text.
                if (isOther) {
                    rejectReason = etRemark.getText().toString().trim();
                    if (!TextUtils.isEmpty(rejectReason)) {
                        buildingCheck("2", rejectReason); // 未通过
                        remarkDialog.dismiss();
                    } else {
                        ToastUtils.show("请输入驳回原因");
                    }
                } else {
                    if (!TextUtils.isEmpty(rejectReason)) {
                        buildingCheck("2", rejectReason); // 未通过
                        remarkDialog.dismiss();
                    } else {
                        ToastUtils.show("请选择驳回原因");
                    }
                }
            }
        });
    }

    /**
     * Reuses the delete-picture layout with a new title. Confirming makes the chosen field
     * focusable in both modes so it accepts typing; type 1 means the inverter field and any other
     * value the communication field. Cancel leaves the field locked.
     */
    private void confirmInputSNCodeDialog(int type) {
        final Dialog deleteDialog = new Dialog(this, R.style.DialogTheme);
        View dialogView = View.inflate(this, R.layout.layout_delete_pic_dialog, null);
        deleteDialog.setContentView(dialogView);
        Window window = deleteDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteDialog.show();
        TextView tvCancle = dialogView.findViewById(R.id.layout_delete_pic_dialog_cancle);
        TextView tvConfirm = dialogView.findViewById(R.id.layout_delete_pic_dialog_confirm);
        TextView tvTitle = dialogView.findViewById(R.id.layout_delete_pic_dialog_title);
        tvTitle.setText("手动输入仅限于扫码失败时使用，是否确认手动输入");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    editInberterSnCode.setFocusable(true);
                    editInberterSnCode.setFocusableInTouchMode(true);
                } else {
                    editCommunSnCode.setFocusable(true);
                    editCommunSnCode.setFocusableInTouchMode(true);
                }
                deleteDialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }

    // 按 takePhotoType 删除对应图片，position 为列表中的下标
    private void deletePicDialog(int position) {
        // Deletes according to takePhotoType; position is only used for the two grids. Cancel
        // changes nothing.
        final Dialog deleteDialog = new Dialog(this, R.style.DialogTheme);
        View dialogView = View.inflate(this, R.layout.layout_delete_pic_dialog, null);
        deleteDialog.setContentView(dialogView);
        Window window = deleteDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteDialog.show();
        TextView tvCancle = dialogView.findViewById(R.id.layout_delete_pic_dialog_cancle);
        TextView tvConfirm = dialogView.findViewById(R.id.layout_delete_pic_dialog_confirm);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single slot is reset to "" with the placeholder icon and hint restored, so the
                // next tap opens the camera again.
                if (takePhotoType == 1) {
                    linkImg = "";
                    ivLinkImg.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvLinkImg.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 2) {
                    // Removing the same index from both lists keeps them aligned before the
                    // adapter is refreshed.
                    fixedNodeImg.remove(position);
                    fixedNodeImgPaths.remove(position);
                    fixedNodeAdapter.setData(fixedNodeImgPaths);
                } else if (takePhotoType == 3) {
                    bracketInstallImg = "";
                    ivBracketImg.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvBracketImg.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 4) {
                    moduleInstallImg = "";
                    ivModuleImg.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvModuleImg.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 5) {
                    inverterInstallImg = "";
                    ivInverterImg.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvInverterImg.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 6) {
                    powerBoxImg = "";
                    ivPowerBoxImg.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvPowerBoxImg.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 7) {
                    cableInstallImg = "";
                    ivCableImg.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvCableImg.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 8) {
                    roofGroundImgs.remove(position);
                    roofGroundImgsPaths.remove(position);
                    roofGroundAdapter.setData(roofGroundImgsPaths);
                } else if (takePhotoType == 9) {
                    groundingImg = "";
                    ivGroundingImg.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvGroundingImg.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 10) {
                    resistanceImg = "";
                    ivResistanceImg.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvResistanceImg.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 11) {
                    beforeRoofingImg1 = "";
                    ivBeforeRoofImg1.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvBeforeRoofImg1.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 12) {
                    beforeRoofingImg2 = "";
                    ivBeforeRoofImg2.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvBeforeRoofImg2.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 13) {
                    inverterBarCode = "";
                    ivInverterBarImg.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvInverterBarImg.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 14) {
                    communicationBarCode = "";
                    ivCommunBarImg.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvCommunBarImg.setVisibility(View.VISIBLE);
                }
                deleteDialog.dismiss();
            }
        });
    }

    /**************************************************
     * 打开相机
     ****************************************************/
    private void requestCamera() {
        // checkPermission is true while any of the three permissions is missing.
        if (!checkPermission(this)) {
            openCamera();
        } else {
            // Request code 320 is also the camera result code; when the grant arrives,
            // onRequestPermissionsResult opens the camera directly.
            ActivityCompat.requestPermissions(this, permissions, 320);
        }
    }

    // 检查相机权限
    private boolean checkPermission(Activity context) {
        // Returns true when at least one of camera, write storage or read storage is not granted,
        // which is the reverse of what the name suggests.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    // 打开相机
    private void openCamera() {
        // Below Android 6 the permissions were granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            showDialogTipUserRequestPermission();
        } else {
            // The camera screen gets CameraModel 0 and returns the saved file path as the "path"
            // extra under request 320.
            Intent intent = new Intent(this, OrdinaryCameraPreviewActivity.class).putExtra("CameraModel", 0);
            startActivityForResult(intent, 320);
        }
    }

    private void showDialogTipUserRequestPermission() {

        // The dialog can't be cancelled; declining closes the whole screen, and accepting asks for
        // the permissions again.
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
        ActivityCompat.requestPermissions(this, permissions, 320);
    }

    /**
     * Camera and read-storage are requested one at a time under their own codes; each grant reruns
     * this method, which then moves on to the next check, and the scanner opens only when both are
     * granted.
     */
    private void startQrCode() {
        // 申请相机权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
            return;
        }
        // 申请文件读写权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 11004);
            return;
        }
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 11002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is handled before the null-data guard; a non-empty path is handed to
        // mHandler, which starts the upload.
        if (requestCode == 320 && data != null) {
            String photoPath = data.getStringExtra("path");
            if (!TextUtils.isEmpty(photoPath)) {
                Message msg = new Message();
                msg.obj = photoPath;
                msg.what = 546;
                mHandler.sendMessage(msg);
            }
        }
        // The return from the app settings screen comes back with no data, so request 123 is
        // exempted from this guard.
        if (data == null && requestCode != 123) {
            return;
        }
        /**二维码扫描*/
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String qrCodeResult = bundle.getString("qr_scan_result");
            if (!TextUtils.isEmpty(qrCodeResult)) {
                if (qrCodeResult.contains(",")) {
                    qrCodeResult = qrCodeResult.split(",")[0];
                }
                if (qrCodeResult.contains("，")) {
                    qrCodeResult = qrCodeResult.split("，")[0];
                }
            }
            if (scanType == 1) {
                editInberterSnCode.setText(qrCodeResult);
            } else {
                editCommunSnCode.setText(qrCodeResult);
            }
        } else if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSettting();
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent(this, OrdinaryCameraPreviewActivity.class).putExtra("CameraModel", 0);
                    startActivityForResult(intent, 320);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted camera permission reruns startQrCode, which continues with the storage check;
        // a denial only shows a toast.
        if (requestCode == 11003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQrCode();
            } else {
                Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 11004) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQrCode();
            } else {
                Toast.makeText(this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 320 && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // With no rationale to show, which is the case after the user chose not to be
                    // asked again, the user is sent towards settings; otherwise the screen closes.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        showDialogTipUserGoToAppSettting();
                    } else {
                        finish();
                    }
                } else {
                    Intent intent = new Intent(this, OrdinaryCameraPreviewActivity.class).putExtra("CameraModel", 0);
                    startActivityForResult(intent, 320);
                }
            }
        }
    }

    // 弹框提示用户去设置中开启相机权限
    private void showDialogTipUserGoToAppSettting() {

        // Kept in the dialog field so the return from settings under request 123 can dismiss it.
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
     * Opens this app's details page in system settings and expects the return under request 123.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

    /**
     * 上传图片
     */
    private void uploadImg(File file) {
        showLoadingDialog();
        // The slot is fixed when the upload starts, so a later long-press can't move the answer.
        final int photoType = takePhotoType;
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileType", "")
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        Request request = new Request.Builder()
                .url(Urls.UPLOAD_FILE_URL)
                .post(requestBody)
                .build();
        // Each upload uses a new client and runs asynchronously; the callbacks arrive on a worker
        // thread, so every view change below is posted to the main thread.
        Call call = new OkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the loading dialog is closed, the user is told and the slot
                // keeps its previous value, so the photo has to be taken again.
                Log.i("", String.valueOf(e.getMessage()));
                dismissLoadingDialog();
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
                // The whole response body is read as a string and parsed into a FileBean.
                String json = response.body().string();
                FileBean resultBean = FileBean.parse(json);
                // Only a parsed bean with code 0 counts as success; a null bean or any other code
                // falls through to the failure toast below.
                if (resultBean != null) {
                    if (resultBean.getCode() == 0) {
                        // The local photo file is deleted only after a successful upload; after a
                        // failure it is left on disk.
                        if (file != null) {
                            file.delete();
                        }
                        Runableutils.mainthread(new Runnable() {
                            @Override
                            public void run() {
                                // photoType is the slot that was set when this upload started.
                                if (photoType == 1) {
                                    // The returned data is the stored URL; single slots replace
                                    // their field, while the two grids append it to both of their
                                    // lists.
                                    linkImg = resultBean.getData();
                                    Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivLinkImg);
                                    tvLinkImg.setVisibility(View.GONE);
                                } else if (photoType == 2) {
                                    UploadPictureBean imagePathsBean = new UploadPictureBean();
                                    imagePathsBean.setImgUrl(resultBean.getData());
                                    fixedNodeImg.add(resultBean.getData());
                                    fixedNodeImgPaths.add(imagePathsBean);
                                    fixedNodeAdapter.setData(fixedNodeImgPaths);
                                } else if (photoType == 3) {
                                    bracketInstallImg = resultBean.getData();
                                    Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivBracketImg);
                                    tvBracketImg.setVisibility(View.GONE);
                                } else if (photoType == 4) {
                                    moduleInstallImg = resultBean.getData();
                                    Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivModuleImg);
                                    tvModuleImg.setVisibility(View.GONE);
                                } else if (photoType == 5) {
                                    inverterInstallImg = resultBean.getData();
                                    Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivInverterImg);
                                    tvInverterImg.setVisibility(View.GONE);
                                } else if (photoType == 6) {
                                    powerBoxImg = resultBean.getData();
                                    Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivPowerBoxImg);
                                    tvPowerBoxImg.setVisibility(View.GONE);
                                } else if (photoType == 7) {
                                    cableInstallImg = resultBean.getData();
                                    Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivCableImg);
                                    tvCableImg.setVisibility(View.GONE);
                                } else if (photoType == 8) {
                                    UploadPictureBean imagePathsBean = new UploadPictureBean();
                                    imagePathsBean.setImgUrl(resultBean.getData());
                                    roofGroundImgs.add(resultBean.getData());
                                    roofGroundImgsPaths.add(imagePathsBean);
                                    roofGroundAdapter.setData(roofGroundImgsPaths);
                                } else if (photoType == 9) {
                                    groundingImg = resultBean.getData();
                                    Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivGroundingImg);
                                    tvGroundingImg.setVisibility(View.GONE);
                                } else if (photoType == 10) {
                                    resistanceImg = resultBean.getData();
                                    Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivResistanceImg);
                                    tvResistanceImg.setVisibility(View.GONE);
                                } else if (photoType == 11) {
                                    beforeRoofingImg1 = resultBean.getData();
                                    Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivBeforeRoofImg1);
                                    tvBeforeRoofImg1.setVisibility(View.GONE);
                                } else if (photoType == 12) {
                                    beforeRoofingImg2 = resultBean.getData();
                                    Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivBeforeRoofImg2);
                                    tvBeforeRoofImg2.setVisibility(View.GONE);
                                } else if (photoType == 13) {
                                    inverterBarCode = resultBean.getData();
                                    Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivInverterBarImg);
                                    tvInverterBarImg.setVisibility(View.GONE);
                                } else if (photoType == 14) {
                                    communicationBarCode = resultBean.getData();
                                    Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivCommunBarImg);
                                    tvCommunBarImg.setVisibility(View.GONE);
                                }
                            }
                        });
                        // Returning here skips the failure toast below.
                        return;
                    }
                }
                Runableutils.mainthread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("上传失败，请重试");
                    }
                });
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        // Each case sets the same type number that a tap on that slot uses for capture, so
        // deletePicDialog clears the matching field.
        switch (v.getId()) {
            case R.id.activity_building_manager_layout_link_img:
                if (!TextUtils.isEmpty(linkImg)) {
                    takePhotoType = 1;
                    // Single-image slots pass index 0, which deletePicDialog ignores for them. The
                    // long-press that opens it is consumed, so no tap follows; a long-press on an
                    // empty slot does nothing and is left unconsumed.
                    deletePicDialog(0);
                    return true;
                }
                break;
            case R.id.activity_building_manager_layout_bracket_img:
                if (!TextUtils.isEmpty(bracketInstallImg)) {
                    takePhotoType = 3;
                    deletePicDialog(0);
                    return true;
                }
                break;
            case R.id.activity_building_manager_layout_module_img:
                if (!TextUtils.isEmpty(moduleInstallImg)) {
                    takePhotoType = 4;
                    deletePicDialog(0);
                    return true;
                }
                break;
            case R.id.activity_building_manager_layout_inverter_img:
                if (!TextUtils.isEmpty(inverterInstallImg)) {
                    takePhotoType = 5;
                    deletePicDialog(0);
                    return true;
                }
                break;
            case R.id.activity_building_manager_layout_powerbox_img:
                if (!TextUtils.isEmpty(powerBoxImg)) {
                    takePhotoType = 6;
                    deletePicDialog(0);
                    return true;
                }
                break;
            case R.id.activity_building_manager_layout_cable_img:
                if (!TextUtils.isEmpty(cableInstallImg)) {
                    takePhotoType = 7;
                    deletePicDialog(0);
                    return true;
                }
                break;
            case R.id.activity_building_manager_layout_grounding_img:
                if (!TextUtils.isEmpty(groundingImg)) {
                    takePhotoType = 9;
                    deletePicDialog(0);
                    return true;
                }
                break;
            case R.id.activity_building_manager_layout_resistance_img:
                if (!TextUtils.isEmpty(resistanceImg)) {
                    takePhotoType = 10;
                    deletePicDialog(0);
                    return true;
                }
                break;

            case R.id.activity_building_manager_layout_beforeroof_img1:
                if (!TextUtils.isEmpty(beforeRoofingImg1)) {
                    takePhotoType = 11;
                    deletePicDialog(0);
                    return true;
                }
                break;

            case R.id.activity_building_manager_layout_beforeroof_img2:
                if (!TextUtils.isEmpty(beforeRoofingImg2)) {
                    takePhotoType = 12;
                    deletePicDialog(0);
                    return true;
                }
                break;

            case R.id.activity_building_manager_layout_inverterbar_img:
                if (!TextUtils.isEmpty(inverterBarCode)) {
                    takePhotoType = 13;
                    deletePicDialog(0);
                    return true;
                }
                break;

            case R.id.activity_building_manager_layout_communbar_img:
                if (!TextUtils.isEmpty(communicationBarCode)) {
                    takePhotoType = 14;
                    deletePicDialog(0);
                    return true;
                }
                break;
        }
        return false;
    }
}
