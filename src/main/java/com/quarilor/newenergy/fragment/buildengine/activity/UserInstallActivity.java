/*
 * Runs one screen of an installation-condition review: name, area, address, ID, building, roof and
 * agreement photos and a build date are filled in, then saved as a draft, submitted or
 * resubmitted, and a pending record can be approved or rejected. initData picks a load path from
 * the intent extras, and updateUI copies the loaded record into the views and the paired picture
 * lists. A photo travels requestCamera, camera screen, onActivityResult, mHandler, uploadImg, and
 * its URL lands in the slot named by takePhotoType. Role "1" and intent status "0" or "1" lock
 * editing. requiredField with saveOrSubmitData, or installCheck, posts JSON and broadcasts a
 * SubmitSuccessBean over EventBus.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.activity.ShowImageActivity;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.bean.CityBean;
import com.quarilor.newenergy.bean.ConditionBean;
import com.quarilor.newenergy.bean.FileBean;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.bean.SubmitSuccessBean;
import com.quarilor.newenergy.bean.UploadPictureBean;
import com.quarilor.newenergy.camera.OrdinaryCameraPreviewActivity;
import com.quarilor.newenergy.fragment.buildengine.adapter.PictureAdapter;
import com.quarilor.newenergy.fragment.buildengine.bean.InstallCheckBean;
import com.quarilor.newenergy.fragment.buildengine.bean.TemporarilySaveBean;
import com.quarilor.newenergy.fragment.home.adapter.AreaAdapter;
import com.quarilor.newenergy.fragment.my.bean.ProgressFormBean;
import com.quarilor.newenergy.fragment.my.bean.UserInfoBean;
import com.quarilor.newenergy.http.HttpFacory;
import com.quarilor.newenergy.http.NetworkCallback;
import com.quarilor.newenergy.http.Urls;
import com.quarilor.newenergy.utils.AppUtils;
import com.quarilor.newenergy.utils.CreateBmpFactory;
import com.quarilor.newenergy.utils.MyUtils;
import com.quarilor.newenergy.utils.Runableutils;
import com.quarilor.newenergy.utils.SharedPreferencesUtil;
import com.quarilor.newenergy.utils.ToastUtils;
import com.quarilor.newenergy.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * 用户安装条件审核
 */

public class UserInstallActivity extends BaseActivity implements View.OnLongClickListener {
    TextView tvTitle;
    TextView tvManagerName;
    TextView tvLastOperTime;
    TextView tvStatus;
    TextView tvRemark;
    LinearLayout llApproveInfo;
    /**
     * Holds the go-to-settings dialog so onActivityResult can close it once the camera permission
     * has been granted on the settings screen; only showDialogTipUserGoToAppSettting assigns it.
     */
    private AlertDialog dialog;
    /**
     * Names the photo slot an action applies to: 1 frontCard, 2 backCard, 3 building grid, 4
     * faceSouthImg, 5 drawRoofSize, 6 agreement grid, 7 delegation grid. It is written before each
     * camera launch and each delete dialog. onActivityResult reads it to decide whether to take
     * location extras, uploadImg copies it when the upload starts, and the delete dialog reads it
     * again when confirm is tapped.
     */
    private int takePhotoType;
    private CreateBmpFactory mCreateBmpFactory;
    TextView tvNumber;
    RelativeLayout rlReSubmit;
    TextView tvReSubmit;
    ImageView ivStatus;
    EditText editUsername;
    TextView tvCurrentArea;
    EditText editAddress;
    ImageView ivFrontCard;
    TextView tvFrontCard;
    ImageView ivBackCard;
    TextView tvBackCard;
    MyGridView buildingPicGv;
    EditText editDetails;
    ImageView ivFaceSouth;
    TextView tvFaceSouth;
    ImageView ivDrawRoof;
    TextView tvDrawRoof;
    MyGridView aggrementImgGv;
    MyGridView delegateAggrementGv;
    TextView tvBuildDate;
    LinearLayout llUserOperation;
    LinearLayout llManagerOperation;

    /**
     * Id of the chosen street, the lowest area level. It comes from a loaded record or from a
     * street tap in the area dialog, and it is cleared whenever a higher level is chosen again, so
     * an empty value tells requiredField that the area path is incomplete.
     */
    private String streetId;
    /**
     * Uploaded URLs of the four single-photo slots, together with backCard, faceSouthImg and
     * drawRoofSize. An empty value means the slot is empty: a tap then takes a photo and a
     * long-press does nothing. A filled value makes a tap open the viewer and a long-press offer
     * deletion.
     */
    private String frontCard;
    private String backCard;
    /**
     * Gate coordinates sent with the form. They are set from the camera result only when slot 6
     * was being shot, or from a loaded record when the record's value is non-empty.
     */
    private String gateLat;//纬度
    private String gateLon;//经度
    private String faceSouthImg;
    private String drawRoofSize;
    /**
     * progressId and number come from the intent. When id is empty but progressId is set, both go
     * into the form-info URL, and number is also copied into every save or submit request whenever
     * it is present.
     */
    private String progressId;
    private String number;
    /**
     * Read from SharedPreferences in initData. "1" locks every edit action and the text fields;
     * "0" gets the status banner with the reminder or resubmit button; any other value gets the
     * approve and reject panel while a record is pending.
     */
    private String userRole;
    /**
     * Name of the signed-in account, filled by getUserInfo. initProjectInfo compares it with the
     * record's managerName to decide whether the reminder button appears, which is why
     * getInstallInfo starts only after this is set.
     */
    private String userName;
    private String id;
    private String projectId;
    /**
     * Status passed in the intent, kept apart from the status inside the loaded record. It alone
     * drives the edit lock: "0" or "1" blocks taking, deleting and picking, while an empty or
     * other value leaves editing open for roles other than "1".
     */
    private String status;
    /**
     * Reason text for a rejection, written by the radio listener of the reject dialog, read by its
     * confirm button and reset by its dismiss listener.
     */
    private String rejectReason;
    private PictureAdapter buildingImgsAdapter, aggrementImgAdapter, delegateAgreementAdapter;
    /**
     * Created once in initData and reused by every opening of the area dialog, so earlier
     * selections and loaded child lists stay in place between openings.
     */
    private AreaAdapter proviceAdapter, cityAdapter, areaAdapter, streetAdapter;
    /**
     * ConditionBean rows for the four area levels. getProviceList appends to the province list,
     * getAreaList refills the lower three, and each row carries its own selected flag.
     */
    private List<ConditionBean> proviceConList = new ArrayList<>();
    private List<ConditionBean> cityConList = new ArrayList<>();
    private List<ConditionBean> areaConList = new ArrayList<>();
    private List<ConditionBean> streetConList = new ArrayList<>();
    /**
     * Each grid keeps two paired lists: these beans feed its PictureAdapter, and the String lists
     * below hold the same URLs in the same order for ShowImageActivity and for the request body.
     * Every add and remove touches both at the same index; if they drifted apart, a delete would
     * drop a different URL than the one shown, and the viewer would open on the wrong picture.
     */
    private ArrayList<UploadPictureBean> buildingPicPaths = new ArrayList<>();
    private ArrayList<UploadPictureBean> aggrementImgPaths = new ArrayList<>();
    private ArrayList<UploadPictureBean> delegateAggrementPaths = new ArrayList<>();
    private ArrayList<String> buildingPicPathList = new ArrayList<>();
    private ArrayList<String> aggrementImgPathList = new ArrayList<>();
    private ArrayList<String> delegateAggrementPathList = new ArrayList<>();
    /**
     * Names of the chosen area levels, used only to build the tvCurrentArea label; choosing a
     * level clears the names below it.
     */
    private String provinceStr, cityStr, areaStr, streetStr;
    /**
     * isOther is true while the last reject radio is checked, so confirm takes the typed text
     * instead of a radio label. isApproving, set by initProjectInfo, decides what the shared
     * banner button does: true sends a reminder, false runs a resubmit.
     */
    private boolean isOther = false;
    private boolean isApproving = false;
    /**
     * CAMERA must stay first: openCamera, onRequestPermissionsResult and the settings-return check
     * look only at index 0, while requestPermissions asks for all three entries.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_install_examine_layout;
    }

    /**
     * Reads the intent and builds every adapter before any request starts, since the responses
     * write into these adapters' lists. It then picks one path: with an id, the user info is
     * fetched first and the saved record after it; with only a progressId, the form info is
     * fetched; with neither, a blank form starts with Beijing preselected. The first two paths
     * load provinces with type 1, which selects nothing, because the loaded record supplies the
     * area.
     */
    @Override
    protected void initData() {
        userRole = SharedPreferencesUtil.getMessage(UserInstallActivity.this, "userRole", "");
        tvTitle.setText("1-用户安装条件审核");
        if (getIntent() != null) {
            projectId = getIntent().getStringExtra("projectId");
            progressId = getIntent().getStringExtra("progressId");
            number = getIntent().getStringExtra("number");
            id = getIntent().getStringExtra("id");
            status = getIntent().getStringExtra("status");
            tvNumber.setText(number);
        }
        mCreateBmpFactory = new CreateBmpFactory(this);
        proviceAdapter = new AreaAdapter(this, proviceConList);
        cityAdapter = new AreaAdapter(this, cityConList);
        areaAdapter = new AreaAdapter(this, areaConList);
        streetAdapter = new AreaAdapter(this, streetConList);

        buildingImgsAdapter = new PictureAdapter(buildingPicPaths, 2, UserInstallActivity.this);
        buildingPicGv.setAdapter(buildingImgsAdapter);

        aggrementImgAdapter = new PictureAdapter(aggrementImgPaths, 6, UserInstallActivity.this);
        aggrementImgGv.setAdapter(aggrementImgAdapter);

        delegateAgreementAdapter = new PictureAdapter(delegateAggrementPaths, 6, UserInstallActivity.this);
        delegateAggrementGv.setAdapter(delegateAgreementAdapter);

        if (!TextUtils.isEmpty(id)) {
            getUserInfo();
            getProviceList(1);
        } else if (!TextUtils.isEmpty(progressId)) {
            getInstallFormInfo();
            getProviceList(1);
        } else {
            getProviceList(2);
        }
    }

    /**
     * Posts an empty map to the user-info endpoint and stores the returned name. Only after that,
     * and only when id is set, does it chain getInstallInfo, so the manager-name comparison in
     * initProjectInfo sees userName. On a non-zero code or an error only a toast appears and the
     * record is never loaded.
     */
    private void getUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        HttpFacory.create().doPost(UserInstallActivity.this, Urls.FIND_USERINFO, params, UserInfoBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean body) {
                if (body.code == 0) {
                    UserInfoBean data = (UserInfoBean) body.data;
                    if (data != null) {
                        userName = data.getName();
                    }
                    if (!TextUtils.isEmpty(id)) {
                        getInstallInfo();
                    }
                } else {
                    AppUtils.showToast(body.msg);
                }

            }

            @Override
            public void error(int code, String msg) {
                AppUtils.showToast(msg);
            }
        });
    }

    private void requestCamera() {
        // checkPermission is true while any of the three permissions is missing.
        if (!checkPermission(UserInstallActivity.this)) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(UserInstallActivity.this, permissions, 320);
        }
    }

    /**
     * The three checks are joined with ||, so evaluation stops at the first missing grant; with
     * all three granted the result is false and requestCamera goes straight to openCamera.
     */
    private boolean checkPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registers listeners in two groups split by an early return. The grid tap handlers come
     * first, so every role can open the image viewer; the lock check then returns for role "1" or
     * intent status "0"/"1" before the long-press delete handlers are attached. A listener that
     * must also work in read-only mode has to be added above that return.
     */
    @Override
    protected void initListener() {
        buildingPicGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell at index size is the add cell after the pictures; tapping it captures
                // into slot 3 unless the role or status lock applies. Any other index opens the
                // viewer on the String list at that position, which relies on both lists sharing
                // one order.
                if (position == buildingPicPaths.size()) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("1") || status.equals("0")) {
                            return;
                        }
                    }
                    takePhotoType = 3;
                    requestCamera();
                } else {
                    Intent intent = new Intent(UserInstallActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", buildingPicPathList);
                    intent.putExtra("id", position);
                    startActivity(intent);
                }
            }
        });

        aggrementImgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same add-cell and viewer logic as the building grid, capturing into slot 6; this
                // is the only slot for which onActivityResult reads the location extras.
                if (position == aggrementImgPaths.size()) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("1") || status.equals("0")) {
                            return;
                        }
                    }
                    takePhotoType = 6;
                    requestCamera();
                } else {
                    Intent intent = new Intent(UserInstallActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", aggrementImgPathList);
                    intent.putExtra("id", position);
                    startActivity(intent);
                }
            }
        });

        delegateAggrementGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same add-cell and viewer logic, capturing into slot 7; requiredField never
                // checks this grid, so it may stay empty.
                if (position == delegateAggrementPaths.size()) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("1") || status.equals("0")) {
                            return;
                        }
                    }
                    takePhotoType = 7;
                    requestCamera();
                } else {
                    Intent intent = new Intent(UserInstallActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", delegateAggrementPathList);
                    intent.putExtra("id", position);
                    startActivity(intent);
                }
            }
        });

        // The lock disables the three EditTexts directly. The area, date and photo buttons have no
        // disabled state and instead repeat the role and status checks inside onViewClicked. The
        // check here uses the intent status, not the loaded record's status.
        if (!TextUtils.isEmpty(userRole)) {
            if (userRole.equals("1")) {
                editUsername.setEnabled(false);
                editAddress.setEnabled(false);
                editDetails.setEnabled(false);
                return;
            } else {
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("1") || status.equals("0")) {
                        editUsername.setEnabled(false);
                        editAddress.setEnabled(false);
                        editDetails.setEnabled(false);
                        return;
                    }
                }
            }
        }

        ivFrontCard.setOnLongClickListener(this);
        ivBackCard.setOnLongClickListener(this);
        ivFaceSouth.setOnLongClickListener(this);
        ivDrawRoof.setOnLongClickListener(this);

        // A long-press on a picture sets the slot and opens the delete dialog for that index,
        // returning true so no tap follows; on the add cell it returns false and the normal tap
        // runs.
        buildingPicGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != buildingPicPaths.size()) {
                    takePhotoType = 3;
                    deletePicDialog(position);
                    return true;
                }
                return false;
            }
        });

        aggrementImgGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != aggrementImgPaths.size()) {
                    takePhotoType = 6;
                    deletePicDialog(position);
                    return true;
                }
                return false;
            }
        });

        delegateAggrementGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != delegateAggrementPaths.size()) {
                    takePhotoType = 7;
                    deletePicDialog(position);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Loads a saved record by id, sent both in the path and in the body. initProjectInfo runs
     * before updateUI, so the status banner is set up before the fields are filled. An error only
     * closes the loading dialog, leaving the form empty with no message.
     */
    private void getInstallInfo() {
        showLoadingDialog();
        String url = Urls.PROJECT_INSTALL_INFO + id;
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        HttpFacory.create().doPost(UserInstallActivity.this, url, params, TemporarilySaveBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean body) {
                dismissLoadingDialog();
                if (body.code == 0) {
                    TemporarilySaveBean data = (TemporarilySaveBean) body.data;
                    if (data != null) {
                        initProjectInfo(data);
                        updateUI(data);
                    }
                } else {
                    AppUtils.showToast(body.msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sets the status banner and operation panels from the record's status; with no status the
     * banner stays hidden. Role "0" sees the banner and, by status, a reminder or resubmit button;
     * other roles lose that button and get the approve/reject panel only while the status is "0".
     * Example: role "0", status "0", managerName equal to userName and reminder "0" shows the
     * button labelled 催单, and a tap calls reminderOrder.
     */
    private void initProjectInfo(TemporarilySaveBean busData) {
        if (!TextUtils.isEmpty(busData.getStatus())) {
            llApproveInfo.setVisibility(View.VISIBLE);
            if (userRole.equals("0")) {
                llUserOperation.setVisibility(View.GONE);
                llManagerOperation.setVisibility(View.GONE);
                if (busData.getStatus().equals("0")) {//审核中
                    // The reminder button needs both names present and equal and the reminder flag
                    // exactly "0"; every other combination hides it.
                    if (!TextUtils.isEmpty(busData.getManagerName()) && !TextUtils.isEmpty(userName)) {
                        if (busData.getManagerName().equals(userName)) {
                            if (!TextUtils.isEmpty(busData.getReminder()) && busData.getReminder().equals("0")) {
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
                    // The last-operation time falls back to createTime when updateTime is empty;
                    // the same fallback repeats in each status branch below.
                    if (!TextUtils.isEmpty(busData.getUpdateTime())) {
                        tvLastOperTime.setText("上次节点：" + busData.getUpdateTime());
                    } else {
                        tvLastOperTime.setText("上次节点：" + busData.getCreateTime());
                    }

                    if (!TextUtils.isEmpty(busData.getManagerName())) {
                        tvManagerName.setText("经办人：" + busData.getManagerName());
                    }
                } else if (busData.getStatus().equals("1")) {//已通过
                    rlReSubmit.setVisibility(View.GONE);
                    tvStatus.setText("已通过");
                    tvStatus.setTextColor(getResources().getColor(R.color.state_green));
                    ivStatus.setImageResource(R.mipmap.sj_app_passed_icon);
                    if (!TextUtils.isEmpty(busData.getUpdateTime())) {
                        tvLastOperTime.setText("上次节点：" + busData.getUpdateTime());
                    } else {
                        tvLastOperTime.setText("上次节点：" + busData.getCreateTime());
                    }

                    if (!TextUtils.isEmpty(busData.getManagerName())) {
                        tvManagerName.setText("经办人：" + busData.getManagerName());
                    }
                    if (!TextUtils.isEmpty(busData.getRemark())) {
                        tvRemark.setVisibility(View.VISIBLE);
                        tvRemark.setText(Html.fromHtml("<font color= \"#717788\">" + "审核通过原因：</font>" + busData.getRemark()));
                    }
                } else if (busData.getStatus().equals("2")) {//已驳回
                    // A rejected record turns the banner button into resubmit; with isApproving
                    // false, onViewClicked routes it to requiredField(3), which posts the edited
                    // form to the update URL with id and projectId.
                    isApproving = false;
                    rlReSubmit.setVisibility(View.VISIBLE);
                    tvReSubmit.setText("重新提交");
                    tvStatus.setText("已驳回");
                    tvStatus.setTextColor(getResources().getColor(R.color.state_red));
                    ivStatus.setImageResource(R.mipmap.sj_app_rejected_icon);
                    if (!TextUtils.isEmpty(busData.getUpdateTime())) {
                        tvLastOperTime.setText("上次节点：" + busData.getUpdateTime());
                    } else {
                        tvLastOperTime.setText("上次节点：" + busData.getCreateTime());
                    }
                    if (!TextUtils.isEmpty(busData.getManagerName())) {
                        tvManagerName.setText("经办人：" + busData.getManagerName());
                    }
                    if (!TextUtils.isEmpty(busData.getRemark())) {
                        tvRemark.setVisibility(View.VISIBLE);
                        tvRemark.setText(Html.fromHtml("<font color= \"#FF3B30\">" + "审核驳回原因：</font>" + busData.getRemark()));
                    }
                }
            } else {
                // For roles other than "0", only status "0" opens the approve/reject panel; any
                // other status is shown as approved when it is "1" and as rejected otherwise.
                llUserOperation.setVisibility(View.GONE);
                rlReSubmit.setVisibility(View.GONE);
                if (busData.getStatus().equals("0")) {
                    llManagerOperation.setVisibility(View.VISIBLE);

                    tvStatus.setText("等待审核");
                    tvStatus.setTextColor(getResources().getColor(R.color.order_blue));
                    ivStatus.setImageResource(R.mipmap.sj_app_wait_exam_icon);
                    if (!TextUtils.isEmpty(busData.getUpdateTime())) {
                        tvLastOperTime.setText("上次节点：" + busData.getUpdateTime());
                    } else {
                        tvLastOperTime.setText("上次节点：" + busData.getCreateTime());
                    }
                } else {
                    llManagerOperation.setVisibility(View.GONE);

                    if (busData.getStatus().equals("1")) {//已通过
                        tvStatus.setText("已通过");
                        tvStatus.setTextColor(getResources().getColor(R.color.state_green));
                        ivStatus.setImageResource(R.mipmap.sj_app_passed_icon);
                        if (!TextUtils.isEmpty(busData.getRemark())) {
                            tvRemark.setVisibility(View.VISIBLE);
                            tvRemark.setText(Html.fromHtml("<font color= \"#717788\">" + "审核通过原因：</font>" + busData.getRemark()));
                        }
                    } else {
                        tvStatus.setText("已驳回");
                        tvStatus.setTextColor(getResources().getColor(R.color.state_red));
                        ivStatus.setImageResource(R.mipmap.sj_app_rejected_icon);
                        if (!TextUtils.isEmpty(busData.getRemark())) {
                            tvRemark.setVisibility(View.VISIBLE);
                            tvRemark.setText(Html.fromHtml("<font color= \"#FF3B30\">" + "审核驳回原因：</font>" + busData.getRemark()));
                        }
                    }
                    if (!TextUtils.isEmpty(busData.getUpdateTime())) {
                        tvLastOperTime.setText("上次节点：" + busData.getUpdateTime());
                    } else {
                        tvLastOperTime.setText("上次节点：" + busData.getCreateTime());
                    }
                }
            }
        }
    }

    /**
     * Loads form data for a progress entry: the URL carries progressId, number and the literal 2,
     * and the JSON body repeats the same three values through a ProgressFormListBean. Only
     * updateUI runs on success, so this path sets no status banner.
     */
    private void getInstallFormInfo() {
        showLoadingDialog();
        String url = Urls.PROJECT_INSTALL_FORM_INFO + progressId + "/" + number + "/2";

        ProgressFormBean.ProgressFormListBean bean = new ProgressFormBean.ProgressFormListBean();
        bean.setId(progressId);
        bean.setTypeId("2");
        bean.setNumber(number);
        String json = new Gson().toJson(bean);
        HttpFacory.create().doPost(UserInstallActivity.this, url, json, TemporarilySaveBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean body) {
                dismissLoadingDialog();
                if (body.code == 0) {
                    TemporarilySaveBean data = (TemporarilySaveBean) body.data;
                    if (data != null) {
                        updateUI(data);
                    }
                } else {
                    AppUtils.showToast(body.msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Copies a loaded record into the views and picture lists. Coordinates and photo URLs are
     * taken only when non-empty, so an empty value in the record leaves the current value and
     * placeholder in place. The grid lists are appended to rather than replaced, so this expects
     * to run once on an empty form.
     */
    private void updateUI(TemporarilySaveBean data) {
        if (!TextUtils.isEmpty(data.getGateLat())) {
            gateLat = data.getGateLat();
        }
        if (!TextUtils.isEmpty(data.getGateLon())) {
            gateLon = data.getGateLon();
        }
        editUsername.setText(data.getUsername());
        editAddress.setText(data.getAddress());
        editDetails.setText(data.getMoreDetails());
        tvBuildDate.setText(data.getBuildDate());

        // streetId is copied as it is, even when empty, unlike the coordinates and photos, and
        // requiredField needs it for every kind of save.
        streetId = data.getStreetId();
        tvCurrentArea.setText(data.getProvinceName() + "/" + data.getCityName() + "/" + data.getAreaName() + "/" + data.getStreetName());

        if (!TextUtils.isEmpty(data.getFrontCard())) {
            frontCard = data.getFrontCard();
            Glide.with(getApplicationContext()).load(data.getFrontCard()).into(ivFrontCard);
            tvFrontCard.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getBackCard())) {
            backCard = data.getBackCard();
            Glide.with(getApplicationContext()).load(data.getBackCard()).into(ivBackCard);
            tvBackCard.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getFaceSouthImg())) {
            faceSouthImg = data.getFaceSouthImg();
            Glide.with(getApplicationContext()).load(data.getFaceSouthImg()).into(ivFaceSouth);
            tvFaceSouth.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getDrawRoofSize())) {
            drawRoofSize = data.getDrawRoofSize();
            Glide.with(getApplicationContext()).load(data.getDrawRoofSize()).into(ivDrawRoof);
            tvDrawRoof.setVisibility(View.GONE);
        }

        // Each URL goes into both the String list and a new UploadPictureBean, keeping the paired
        // lists aligned before the adapter is refreshed.
        if (data.getBuildingImgs() != null && data.getBuildingImgs().size() > 0) {
            buildingPicPathList.addAll(data.getBuildingImgs());
            for (int i = 0; i < data.getBuildingImgs().size(); i++) {
                UploadPictureBean picBean = new UploadPictureBean();
                picBean.setImgUrl(data.getBuildingImgs().get(i));
                buildingPicPaths.add(picBean);
            }
            buildingImgsAdapter.setData(buildingPicPaths);
        }

        if (data.getAggrementImg() != null && data.getAggrementImg().size() > 0) {
            aggrementImgPathList.addAll(data.getAggrementImg());
            for (int i = 0; i < data.getAggrementImg().size(); i++) {
                UploadPictureBean picBean = new UploadPictureBean();
                picBean.setImgUrl(data.getAggrementImg().get(i));
                aggrementImgPaths.add(picBean);
            }
            aggrementImgAdapter.setData(aggrementImgPaths);
        }

        if (data.getDelegateAgreement() != null && data.getDelegateAgreement().size() > 0) {
            delegateAggrementPathList.addAll(data.getDelegateAgreement());
            for (int i = 0; i < data.getDelegateAgreement().size(); i++) {
                UploadPictureBean picBean = new UploadPictureBean();
                picBean.setImgUrl(data.getDelegateAgreement().get(i));
                delegateAggrementPaths.add(picBean);
            }
            delegateAgreementAdapter.setData(delegateAggrementPaths);
        }
    }

    //获取省列表
    private void getProviceList(final int type) {
        // Fetches all provinces with GET and appends one ConditionBean per entry. With type 2
        // (blank form), an entry named 北京 or 北京市 is marked selected, its name becomes provinceStr
        // and its children are requested with type 0; type 1 marks nothing. A failure is ignored
        // silently, leaving the province list empty.
        HashMap<String, Object> params = new HashMap<>();
        HttpFacory.create().doGet(this, Urls.FIND_PROVICE_LIST, params, CityBean.class, 1, new NetworkCallback() {
            @Override
            public void success(ResultBean body) {
                if (body.code == 0) {
                    List<CityBean> proviceList = (List<CityBean>) body.data;
                    if (proviceList != null && proviceList.size() > 0) {
                        for (int i = 0; i < proviceList.size(); i++) {
                            ConditionBean conditionBean = new ConditionBean();
                            conditionBean.setType(3);
                            conditionBean.setAreaId(proviceList.get(i).getId());
                            conditionBean.setText(proviceList.get(i).getName());
                            if (type == 2) {//默认显示北京市
                                if (proviceList.get(i).getName().equals("北京") || proviceList.get(i).getName().equals("北京市")) {
                                    conditionBean.setSelected(true);
                                    provinceStr = proviceList.get(i).getName();
                                    getAreaList(proviceList.get(i).getId(), 0);
                                }
                            }
                            proviceConList.add(conditionBean);
                        }
                        proviceAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
            }
        });
    }

    //获取地区列表1级2级3级
    private void getAreaList(String areaId, final int type) {
        // Requests the children of one area id and refills the lists below the level that was just
        // chosen. The type says which level is being filled: 0 and 1 fill cities, 2 fills areas, 3
        // fills streets.
        Map<String, Object> childParams = new HashMap<>();
        childParams.put("id", areaId);
        HttpFacory.create().doPost(this, Urls.FIND_AREA_LIST + areaId, childParams, CityBean.class, 1, new NetworkCallback() {
            @Override
            public void success(ResultBean body) {
                if (body.code == 0) {
                    List<CityBean> childList = (List<CityBean>) body.data;
                    // Types 0 and 1 clear all three lower lists, 2 keeps the city list, 3 keeps
                    // cities and areas, so a new parent always empties every level beneath it
                    // before the fresh children arrive.
                    if (type == 0) {
                        cityConList.clear();
                        areaConList.clear();
                        streetConList.clear();
                    } else if (type == 1) {
                        cityConList.clear();
                        areaConList.clear();
                        streetConList.clear();
                    } else if (type == 2) {
                        areaConList.clear();
                        streetConList.clear();
                    } else if (type == 3) {
                        streetConList.clear();
                    }
                    if (childList != null && childList.size() > 0) {
                        for (int i = 0; i < childList.size(); i++) {
                            ConditionBean conditionBean = new ConditionBean();
                            conditionBean.setType(3);
                            conditionBean.setAreaId(childList.get(i).getId());
                            conditionBean.setText(childList.get(i).getName());
                            // Type 0 is the blank-form default: a Beijing entry among the cities
                            // is selected and the label shows provinceStr/cityStr, but areaStr and
                            // streetId stay empty, so area and street must still be picked before
                            // saving. Every city is listed regardless of the match.
                            if (type == 0) {//默认显示北京市
                                if (childList.get(i).getName().equals("北京") || childList.get(i).getName().equals("北京市")) {
                                    conditionBean.setSelected(true);
                                    cityStr = childList.get(i).getName();
                                    tvCurrentArea.setText(provinceStr + "/" + cityStr);
                                }
                                cityConList.add(conditionBean);
                            } else if (type == 1) {
                                cityConList.add(conditionBean);
                            } else if (type == 2) {
                                areaConList.add(conditionBean);
                            } else if (type == 3) {
                                streetConList.add(conditionBean);
                            }
                        }
                    }
                    // All three lower adapters are notified whatever the type, because levels
                    // other than the one being filled may have been cleared above.
                    if (cityAdapter != null) {
                        cityAdapter.notifyDataSetChanged();
                    }
                    if (areaAdapter != null) {
                        areaAdapter.notifyDataSetChanged();
                    }
                    if (streetAdapter != null) {
                        streetAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
            }
        });
    }

    /**
     * Handles every bound button. Most edit actions repeat one guard: role "1" or intent status
     * "0"/"1" returns without action. A single-photo slot acts by its content: empty starts a
     * capture for that slot, filled opens the viewer on a one-item list at index 0. Save, submit
     * and resubmit all go through requiredField with types 1, 2 and 3.
     */
    @OnClick({R.id.activity_user_install_layout_select_area,
            R.id.activity_user_install_layout_idcard_front_pic,
            R.id.activity_user_install_layout_idcard_reverse_pic,
            R.id.activity_user_install_layout_build_date_tv,
            R.id.activity_user_install_layout_face_south_pic,
            R.id.activity_user_install_layout_draw_roof_pic,
            R.id.activity_user_install_layout_save,
            R.id.activity_user_install_layout_submit,
            R.id.layout_app_title_page_back_iv,
            R.id.activity_user_install_layout_reject,
            R.id.activity_user_install_layout_agree,
            R.id.activity_user_install_layout_resubmit_tv})
    public void onViewClicked(View view) {
        if (!AppUtils.isClickable(1.0f)) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_app_title_page_back_iv://返回
                finish();
                break;
            case R.id.activity_user_install_layout_select_area://选择所属地区
                if (userRole.equals("1")) {
                    return;
                }
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("1") || status.equals("0")) {
                        return;
                    }
                }
                // The area picker opens only when there is no id, so a record loaded by id keeps
                // its stored area.
                if (TextUtils.isEmpty(id)) {
                    showAreaDialog();
                }
                break;
            case R.id.activity_user_install_layout_idcard_front_pic://身份证正面拍摄
                if (TextUtils.isEmpty(frontCard)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("1") || status.equals("0")) {
                            return;
                        }
                    }
                    takePhotoType = 1;
                    requestCamera();
                } else {
                    ArrayList<String> picList = new ArrayList<>();
                    picList.add(frontCard);
                    intent = new Intent(UserInstallActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", picList);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_user_install_layout_idcard_reverse_pic:
                if (TextUtils.isEmpty(backCard)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("1") || status.equals("0")) {
                            return;
                        }
                    }
                    takePhotoType = 2;
                    requestCamera();
                } else {
                    ArrayList<String> picList = new ArrayList<>();
                    picList.add(backCard);
                    intent = new Intent(UserInstallActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", picList);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_user_install_layout_draw_roof_pic:
                if (TextUtils.isEmpty(drawRoofSize)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("1") || status.equals("0")) {
                            return;
                        }
                    }
                    takePhotoType = 5;
                    requestCamera();
                } else {
                    ArrayList<String> picList = new ArrayList<>();
                    picList.add(drawRoofSize);
                    intent = new Intent(UserInstallActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", picList);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_user_install_layout_build_date_tv://房屋建造日期
                if (userRole.equals("1")) {
                    return;
                }
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("1") || status.equals("0")) {
                        return;
                    }
                }
                showDatePickerView();
                break;
            case R.id.activity_user_install_layout_face_south_pic://正房门口朝南
                if (TextUtils.isEmpty(faceSouthImg)) {
                    if (userRole.equals("1")) {
                        return;
                    }
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("1") || status.equals("0")) {
                            return;
                        }
                    }
                    takePhotoType = 4;
                    requestCamera();
                } else {
                    ArrayList<String> picList = new ArrayList<>();
                    picList.add(faceSouthImg);
                    intent = new Intent(UserInstallActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", picList);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.activity_user_install_layout_save://保存草稿
                requiredField(1);
                break;
            case R.id.activity_user_install_layout_submit://提交
                requiredField(2);
                break;
            case R.id.activity_user_install_layout_reject://驳回
                showApproveRejectDialog();
                break;
            case R.id.activity_user_install_layout_agree://通过
                showApproveDialog(2);
                break;
            // The banner button is shared; isApproving, set in initProjectInfo, chooses between a
            // reminder and a resubmit.
            case R.id.activity_user_install_layout_resubmit_tv://重新提交或催单
                if (isApproving) {
                    reminderOrder();
                } else {
                    requiredField(3);
                }
                break;
            default:
                break;
        }
    }

    //审核
    private void showApproveDialog(final int type) {
        // Shows a centred remark dialog. Type 1 words it as a rejection and confirms with status
        // "2"; any other type words it as an approval and confirms with status "1". Confirm
        // refuses blank text with a toast and keeps the dialog open. The shown code opens it only
        // with type 2, from the approve button.
        final Dialog remarkDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_input_approve_remark_layout, null);
        //加载自定义布局
        remarkDialog.setContentView(view);
        Window window = remarkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        remarkDialog.show();

        TextView tv_title = view.findViewById(R.id.dialog_input_approve_layout_title);
        final TextView etRemark = view.findViewById(R.id.dialog_input_approve_layout_remark);
        TextView tvCancle = view.findViewById(R.id.dialog_input_approve_layout_cancle);
        TextView tvConfirm = view.findViewById(R.id.dialog_input_approve_layout_confirm);
        if (type == 1) {
            tv_title.setText("驳回原因");
            tv_title.setTextColor(getResources().getColor(R.color.state_red));
            etRemark.setHint("请输入驳回原因");
        } else {
            tv_title.setText("通过原因");
            tv_title.setTextColor(getResources().getColor(R.color.order_blue));
            etRemark.setHint("请输入通过原因");
        }
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarkDialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    //审核驳回
    private void showApproveRejectDialog() {
        // Offers five fixed reasons plus a last option with free text. Each fixed radio copies its
        // own label into rejectReason; the last one clears it, sets isOther and reveals the text
        // field. Confirm takes the typed text when isOther is set, otherwise the radio label, and
        // sends status "2" through installCheck only when that reason is non-empty.
        final Dialog remarkDialog = new Dialog(UserInstallActivity.this, R.style.DialogTheme);
        View view = View.inflate(UserInstallActivity.this, R.layout.dialog_select_reject_reason_layout, null);
        //加载自定义布局
        remarkDialog.setContentView(view);
        Window window = remarkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        remarkDialog.show();

        RadioGroup group = view.findViewById(R.id.dialog_rejectseason_group);
        final RadioButton reason_a = view.findViewById(R.id.dialog_rejectseason_a);
        final RadioButton reason_b = view.findViewById(R.id.dialog_rejectseason_b);
        final RadioButton reason_c = view.findViewById(R.id.dialog_rejectseason_c);
        final RadioButton reason_d = view.findViewById(R.id.dialog_rejectseason_d);
        final RadioButton reason_e = view.findViewById(R.id.dialog_rejectseason_e);
        final RadioButton reason_f = view.findViewById(R.id.dialog_rejectseason_f);
        EditText etRemark = view.findViewById(R.id.dialog_input_approve_layout_remark);
        TextView tvCancle = view.findViewById(R.id.dialog_input_approve_layout_cancle);
        TextView tvConfirm = view.findViewById(R.id.dialog_input_approve_layout_confirm);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.dialog_rejectseason_a:
                        rejectReason = reason_a.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_rejectseason_b:
                        rejectReason = reason_b.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_rejectseason_c:
                        rejectReason = reason_c.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_rejectseason_d:
                        rejectReason = reason_d.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_rejectseason_e:
                        rejectReason = reason_e.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_rejectseason_f:
                        rejectReason = "";
                        isOther = true;
                        etRemark.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        });

        // Dismissing resets both fields, so the next opening starts with no reason chosen.
        // installCheck has already received the reason as an argument before dismiss runs, so the
        // reset cannot change the request.
        remarkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isOther = false;
                rejectReason = "";
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarkDialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: choosing the last option, typing "  roof too small  " and confirming
                // sends "roof too small" after trimming; leaving the field blank shows 请输入驳回原因 and
                // keeps the dialog open.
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
     * Posts the decision as JSON: this record's id and projectId, status "1" to approve or "2" to
     * reject, and the remark. On code 0 it broadcasts a SubmitSuccessBean marked "2" over
     * EventBus, shows a toast and closes the screen; otherwise a toast with the server or error
     * message keeps the screen open for another try.
     */
    private void installCheck(String status, String remark) {
        showLoadingDialog();
        InstallCheckBean bean = new InstallCheckBean();
        bean.setId(id);
        bean.setProjectId(projectId);
        bean.setStatus(status);
        bean.setRemark(remark);
        String json = new Gson().toJson(bean);
        HttpFacory.create().doPost(UserInstallActivity.this, Urls.PROJECT_INSTALL_CHECK, json, SubmitSuccessBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean body) {
                dismissLoadingDialog();
                if (body.code == 0) {
                    SubmitSuccessBean submitbean = new SubmitSuccessBean();
                    submitbean.setIsSuccess("2");
                    EventBus.getDefault().post(submitbean);
                    ToastUtils.show("已完成审核");
                    finish();
                } else {
                    AppUtils.showToast(body.msg);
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
     * Validates in a fixed order and stops at the first gap with a toast. Submit (2) and resubmit
     * (3) need, beyond name and area, the address, both ID photos, at least two building photos,
     * the door description, the south-facing and roof photos, at least one agreement photo,
     * coordinates and a build date. The delegation grid is never checked.
     */
    private void requiredField(int type) {

        if (TextUtils.isEmpty(editUsername.getText().toString().trim())) {
            ToastUtils.show("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(streetId)) {
            ToastUtils.show("请选择完整所属地区");
            return;
        }
        // A draft stops being checked here, so it may be saved with only a username and a complete
        // area and no photos at all.
        if (type == 1) {
            saveOrSubmitData(type);
            return;
        }

        if (TextUtils.isEmpty(editAddress.getText().toString().trim())) {
            ToastUtils.show("请输入详细地址及门牌号");
            return;
        }

        if (TextUtils.isEmpty(frontCard) || TextUtils.isEmpty(backCard)) {
            ToastUtils.show("请选择身份证正反面照片");
            return;
        }

        // Example: one building photo gives 1 < 2 and stops here; two or more pass.
        if (buildingPicPathList.size() < 2) {
            ToastUtils.show("请选择两张建筑物全景照片");
            return;
        }
        if (TextUtils.isEmpty(editDetails.getText().toString().trim())) {
            ToastUtils.show("请输入正房门口有没有遮挡");
            return;
        }

        if (TextUtils.isEmpty(faceSouthImg)) {
            ToastUtils.show("请选择正房门口朝南的拍摄照片");
            return;
        }

        if (TextUtils.isEmpty(drawRoofSize)) {
            ToastUtils.show("请选择手绘屋顶尺寸照片");
            return;
        }
        if (aggrementImgPathList.size() == 0) {
            ToastUtils.show("请选择大门前手持用户合同照片");
            return;
        }

        // Only both coordinates being empty stops the submit; one value present lets it through.
        // The coordinates come from the camera result for the agreement slot, hence the toast asks
        // for location before taking that photo.
        if (TextUtils.isEmpty(gateLat) && TextUtils.isEmpty(gateLon)) {
            ToastUtils.show("请在开启定位后选择大门前手持用户合同照片");
            return;
        }

        if (TextUtils.isEmpty(tvBuildDate.getText().toString().trim())) {
            ToastUtils.show("请选择房屋建成日期");
            return;
        }
        saveOrSubmitData(type);
    }

    /**
     * Builds one TemporarilySaveBean from the current views and lists and posts it as JSON. The
     * type picks the endpoint: 1 saves a draft, 2 submits, 3 updates. The String lists are handed
     * to the bean and serialised together with the text fields and single-photo URLs.
     */
    private void saveOrSubmitData(int type) {
        showLoadingDialog();
        TemporarilySaveBean bean = new TemporarilySaveBean();
        // Only a resubmit sends id and projectId; draft and first-submit requests carry no record
        // id.
        if (type == 3) {
            bean.setId(id);
            bean.setProjectId(projectId);
        }
        if (!TextUtils.isEmpty(number)) {
            bean.setNumber(number);
        }
        bean.setGateLat(gateLat);
        bean.setGateLon(gateLon);
        // progressId and typeId go out as the fixed values 1 and 2 on every request, whatever
        // progressId arrived in the intent.
        bean.setProgressId(1);
        bean.setTypeId(2);
        bean.setUsername(editUsername.getText().toString().trim());
        bean.setStreetId(streetId);
        bean.setAddress(editAddress.getText().toString().trim());
        bean.setFrontCard(frontCard);
        bean.setBackCard(backCard);
        bean.setBuildingImgs(buildingPicPathList);
        bean.setMoreDetails(editDetails.getText().toString().trim());
        bean.setFaceSouthImg(faceSouthImg);
        bean.setDrawRoofSize(drawRoofSize);
        bean.setAggrementImg(aggrementImgPathList);
        bean.setDelegateAgreement(delegateAggrementPathList);
        bean.setBuildDate(tvBuildDate.getText().toString().trim());

        String json = new Gson().toJson(bean);
        String url = null;
        // A type outside 1 to 3 would leave url null; the shown callers pass only 1, 2 or 3.
        if (type == 1) {
            url = Urls.SAVE_PROJECT_INSTALL;
        } else if (type == 2) {
            url = Urls.SUBMIT_PROJECT_INSTALL;
        } else if (type == 3) {
            url = Urls.UPDATE_PROJECT_INSTALL;
        }

        HttpFacory.create().doPost(UserInstallActivity.this, url, json, SubmitSuccessBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean body) {
                dismissLoadingDialog();
                if (body.code == 0) {
                    SubmitSuccessBean submitbean = new SubmitSuccessBean();
                    // Drafts are broadcast as "1" and submits or resubmits as "2", so listeners
                    // can tell a saved draft from a sent form; the screen then closes.
                    if (type == 1) {
                        submitbean.setIsSuccess("1");
                        ToastUtils.show("保存草稿成功");
                    } else if (type == 2) {
                        submitbean.setIsSuccess("2");
                        ToastUtils.show("提交成功");
                    } else if (type == 3) {
                        submitbean.setIsSuccess("2");
                        ToastUtils.show("重新提交成功");
                    }
                    EventBus.getDefault().post(submitbean);
                    finish();
                } else {
                    AppUtils.showToast(body.msg);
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

    //催单
    private void reminderOrder() {
        // Posts an empty body to the reminder URL for this projectId. On success the banner button
        // is hidden, so it cannot be tapped again on this screen; a failure only closes the
        // loading dialog.
        showLoadingDialog();
        String url = Urls.PROJECT_INSTALL_REMINDER + projectId;
        HashMap<String, Object> params = new HashMap<>();
        HttpFacory.create().doPost(UserInstallActivity.this, url, params, SubmitSuccessBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean body) {
                dismissLoadingDialog();
                if (body.code == 0) {
                    rlReSubmit.setVisibility(View.GONE);
                    ToastUtils.show("已催单");
                } else {
                    AppUtils.showToast(body.msg);
                }

            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Opens a bottom dialog with four lists bound to the shared area adapters. A tap on a level
     * marks one row, stores its name, clears the names and streetId below it and requests the next
     * level; a street tap stores streetId and closes the dialog. The dismiss listener writes the
     * deepest chosen level into tvCurrentArea.
     */
    private void showAreaDialog() {
        final Dialog areaDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.layout_select_area_dialog, null);
        //加载自定义布局
        areaDialog.setContentView(view);
        //获取Window对象
        Window window = areaDialog.getWindow();
        //设置dialog的位置和动画效果
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        areaDialog.show();

        ListView proviceLv = view.findViewById(R.id.layout_area_pop_provice_lv);
        ListView cityLv = view.findViewById(R.id.layout_area_pop_city_lv);
        ListView areaLv = view.findViewById(R.id.layout_area_pop_area_lv);
        ListView streetLv = view.findViewById(R.id.layout_area_pop_street_lv);
        if (proviceAdapter != null) {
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

        proviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one row ends up selected: the tapped index gets true and every other row
                // false.
                for (int i = 0; i < proviceConList.size(); i++) {
                    if (i == position) {
                        provinceStr = proviceConList.get(i).getText();
                        proviceConList.get(i).setSelected(true);
                    } else {
                        proviceConList.get(i).setSelected(false);
                    }
                }

                // Clearing streetId here means a new province forces a fresh street pick before
                // requiredField accepts the form, even if the dialog is closed early.
                cityStr = "";
                areaStr = "";
                streetStr = "";
                streetId = "";
                proviceAdapter.notifyDataSetChanged();
                getAreaList(proviceConList.get(position).getAreaId(), 1);
            }
        });

        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < cityConList.size(); i++) {
                    if (i == position) {
                        cityStr = cityConList.get(i).getText();
                        cityConList.get(i).setSelected(true);
                    } else {
                        cityConList.get(i).setSelected(false);
                    }
                }

                areaStr = "";
                streetStr = "";
                streetId = "";
                cityAdapter.notifyDataSetChanged();
                getAreaList(cityConList.get(position).getAreaId(), 2);
            }
        });

        areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < areaConList.size(); i++) {
                    if (i == position) {
                        areaStr = areaConList.get(i).getText();
                        areaConList.get(i).setSelected(true);
                    } else {
                        areaConList.get(i).setSelected(false);
                    }
                }

                streetStr = "";
                streetId = "";
                areaAdapter.notifyDataSetChanged();
                getAreaList(areaConList.get(position).getAreaId(), 3);
            }
        });

        streetLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only this tap sets streetId, the value the request carries; the street name
                // serves only the label.
                for (int i = 0; i < streetConList.size(); i++) {
                    if (i == position) {
                        streetId = streetConList.get(i).getAreaId();
                        streetStr = streetConList.get(i).getText();
                        streetConList.get(i).setSelected(true);
                    } else {
                        streetConList.get(i).setSelected(false);
                    }
                }

                streetAdapter.notifyDataSetChanged();
                areaDialog.dismiss();
            }
        });

        // Example: a province and a city are chosen and the dialog is closed without an area;
        // areaStr and streetStr are empty, so the label reads province/city while streetId stays
        // empty and saving is refused.
        areaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!TextUtils.isEmpty(streetStr)) {
                    tvCurrentArea.setText(provinceStr + "/" + cityStr + "/" + areaStr + "/" + streetStr);
                } else if (!TextUtils.isEmpty(areaStr)) {
                    tvCurrentArea.setText(provinceStr + "/" + cityStr + "/" + areaStr);
                } else if (!TextUtils.isEmpty(cityStr)) {
                    tvCurrentArea.setText(provinceStr + "/" + cityStr);
                } else if (!TextUtils.isEmpty(provinceStr)) {
                    tvCurrentArea.setText(provinceStr);
                }
            }
        });
    }

    private void openCamera() {
        // Only CAMERA is checked before opening the camera; the storage grants are not looked at
        // here. Below Android 6 the permissions were granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(UserInstallActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            showDialogTipUserRequestPermission();
        } else {
            //进入到相机
            Intent intent = new Intent(UserInstallActivity.this, OrdinaryCameraPreviewActivity.class);
            intent.putExtra("CameraModel", 0);
            startActivityForResult(intent, 320);
        }
    }

    /**
     * Asks before requesting the permissions: confirming requests all three with code 320,
     * declining closes the whole activity. The dialog is not cancelable, so one of the two buttons
     * must be used.
     */
    private void showDialogTipUserRequestPermission() {
        new AlertDialog.Builder(UserInstallActivity.this)
                .setTitle("照相机或存储权限不可用")
                .setMessage("拍照需要使用照相机权限，是否去开启？")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startRequestPermission();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Uses the same request code 320 as requestCamera, so onRequestPermissionsResult handles both
     * requests the same way.
     */
    private void startRequestPermission() {
        ActivityCompat.requestPermissions(UserInstallActivity.this, permissions, 320);
    }

    /**
     * The picker's range is set with a null start and the current time as its end, so a future
     * date cannot be chosen. It opens on today and writes the choice into tvBuildDate with the
     * pattern yyyy-MM-dd, which saveOrSubmitData reads back as the build date.
     */
    private void showDatePickerView() {
        TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvBuildDate.setText(MyUtils.transferLongToDate("yyyy-MM-dd", date.getTime()));
            }
        })
                .setTitleText("日期选择")//标题文字
                .setTitleColor(getResources().getColor(R.color.text_color))//标题文字颜色
                .setTitleSize(16)//标题文字大小
                .setSubCalSize(15)//确定和取消文字大小
                .setDividerColor(getResources().getColor(R.color.color_717788))//分割线的颜色
                .setTextColorCenter(getResources().getColor(R.color.text_color))//中间文字颜色
                .setContentTextSize(14)
                .setRangDate(null, Calendar.getInstance())// 起始终止年月日设定
                .build();
        Calendar calendar = Calendar.getInstance();
        timePickerView.setDate(calendar);   // 设置默认时间
        timePickerView.show();//弹出选择器
    }

    /**
     * Handles only code 320, only on Android 6 or later, and judges only grantResults[0], the
     * CAMERA result. Granted goes straight to the camera screen; denied with no rationale to show
     * opens the go-to-settings dialog; denied with a rationale finishes the activity. An empty
     * result array, as after an interrupted request, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 320 && grantResults.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale returns false once the user has asked not
                // to be prompted again, leaving the settings page as the only way to grant the
                // camera.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showDialogTipUserGoToAppSettting();
                } else {
                    finish();
                }
            } else {
                //进入到相机
                Intent intent = new Intent(UserInstallActivity.this, OrdinaryCameraPreviewActivity.class);
                intent.putExtra("CameraModel", 0);
                startActivityForResult(intent, 320);
            }
        }
    }

    /**
     * Stored in the dialog field so the return from settings can close it; confirm opens the app
     * details page, cancel finishes the activity.
     */
    private void showDialogTipUserGoToAppSettting() {
        dialog = new AlertDialog.Builder(UserInstallActivity.this)
                .setTitle("相机权限不可用")
                .setMessage("请在-应用设置-权限-中打开相机权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Opens this package's app details settings page with request code 123, which onActivityResult
     * uses to recheck the camera permission on return.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

    /**
     * Serves two request codes. For 320 (camera) a non-null result may carry coordinates, read
     * only for slot 6, and a file path, which is handed to mHandler instead of being uploaded
     * inline. For 123 (settings) the camera permission is rechecked: still denied shows the
     * settings dialog again, granted closes it and opens the camera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 320 && data != null) {
            // Each agreement photo replaces the stored coordinates, so the latest one taken
            // decides the saved location.
            if (takePhotoType == 6) {
                gateLat = data.getStringExtra("latitude");
                gateLon = data.getStringExtra("longitude");
            }
            String path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                //相机拍照返回的图片路径
                Message message = new Message();
                message.obj = path;
                message.what = 546;
                mHandler.sendMessage(message);
            }
        }

        // The settings screen returns no data, so a null intent must still reach the code-123
        // branch; any other null result stops here.
        if (data == null && requestCode != 123) return;
        if (requestCode == 123) {//在setting页面权限有更改处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(UserInstallActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSettting();
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent(UserInstallActivity.this, OrdinaryCameraPreviewActivity.class);
                    intent.putExtra("CameraModel", 0);
                    startActivityForResult(intent, 320);
                }
            }
        }
    }

    /**
     * Receives the captured path as message 546 and starts the upload. It is created without a
     * Looper argument during field initialisation on the main thread, so it handles messages on
     * the main looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 546) {
                String path = (String) msg.obj;
                File tempFile = new File(path);
                uploadImg(tempFile);
            }
        }
    };

    /**
     * Sends the file as multipart form data to the upload URL with OkHttp's enqueue, so both
     * callbacks arrive on an OkHttp worker thread and the view updates are wrapped in
     * Runableutils.mainthread. On a code-0 response the local file is deleted and the returned URL
     * is stored in the slot's field or appended to the slot's two lists; any failure shows a retry
     * toast and keeps the file.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void uploadImg(final File tempFile) {
        showLoadingDialog();
        // The slot is fixed when the upload starts, so a later tap or long-press can't move the
        // answer to another slot.
        final int photoType = takePhotoType;
        RequestBody fileBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileType", "")
                .addFormDataPart("file", tempFile.getName(),
                        RequestBody.create(MediaType.parse("image/*"), tempFile))
                .build();
        Request.Builder builder = new Request.Builder();
        builder.url(Urls.UPLOAD_FILE_URL)
                .post(fileBody);
        Request request = builder.build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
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
                // string() reads the whole body and closes it; a null parse result or a non-zero
                // code falls through to the retry toast below.
                String body = response.body().string();
                final FileBean resultBean = FileBean.parse(body);
                if (resultBean != null && resultBean.getCode() == 0) {
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                    Runableutils.mainthread(new Runnable() {
                        @Override
                        public void run() {
                            // photoType is the slot that was set when this upload started.
                            if (photoType == 1) {//身份证正面
                                frontCard = resultBean.getData();
                                Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivFrontCard);
                                tvFrontCard.setVisibility(View.GONE);
                            } else if (photoType == 2) {//身份证反面
                                backCard = resultBean.getData();
                                Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivBackCard);
                                tvBackCard.setVisibility(View.GONE);
                            } else if (photoType == 3) {//建筑物全景
                                UploadPictureBean pictureBean = new UploadPictureBean();
                                pictureBean.setImgUrl(resultBean.getData());
                                buildingPicPaths.add(pictureBean);
                                buildingImgsAdapter.setData(buildingPicPaths);
                                buildingPicPathList.add(resultBean.getData());
                            } else if (photoType == 4) {//朝南照片
                                faceSouthImg = resultBean.getData();
                                Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivFaceSouth);
                                tvFaceSouth.setVisibility(View.GONE);
                            } else if (photoType == 5) {
                                drawRoofSize = resultBean.getData();
                                Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivDrawRoof);
                                tvDrawRoof.setVisibility(View.GONE);
                            } else if (photoType == 6) {//手持用户合同
                                UploadPictureBean pictureBean = new UploadPictureBean();
                                pictureBean.setImgUrl(resultBean.getData());
                                aggrementImgPaths.add(pictureBean);
                                aggrementImgAdapter.setData(aggrementImgPaths);
                                aggrementImgPathList.add(resultBean.getData());
                            } else if (photoType == 7) {//委托授权书
                                UploadPictureBean pictureBean = new UploadPictureBean();
                                pictureBean.setImgUrl(resultBean.getData());
                                delegateAggrementPaths.add(pictureBean);
                                delegateAgreementAdapter.setData(delegateAggrementPaths);
                                delegateAggrementPathList.add(resultBean.getData());
                            }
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

    /**
     * Handles long-presses on the four single-photo views only. It is registered in initListener
     * only when editing is allowed, and returning false for an empty slot or another view lets the
     * normal click proceed.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.activity_user_install_layout_idcard_front_pic://身份证正面拍摄
                // Only a filled slot offers deletion, and that long-press is consumed so no tap
                // follows it. takePhotoType is set first because the delete dialog picks the slot
                // from it.
                if (!TextUtils.isEmpty(frontCard)) {
                    takePhotoType = 1;
                    deletePicDialog(0);
                    return true;
                }
                break;
            case R.id.activity_user_install_layout_idcard_reverse_pic://身份证反面拍摄
                if (!TextUtils.isEmpty(backCard)) {
                    takePhotoType = 2;
                    deletePicDialog(0);
                    return true;
                }
                break;
            case R.id.activity_user_install_layout_face_south_pic://正房门口朝南拍摄
                if (!TextUtils.isEmpty(faceSouthImg)) {
                    takePhotoType = 4;
                    deletePicDialog(0);
                    return true;
                }
                break;
            case R.id.activity_user_install_layout_draw_roof_pic://手绘屋顶尺寸照片
                if (!TextUtils.isEmpty(drawRoofSize)) {
                    takePhotoType = 5;
                    deletePicDialog(0);
                    return true;
                }
                break;
        }
        return false;
    }

    //删除照片
    private void deletePicDialog(final int position) {
        // Confirms and removes one picture. The slot is read from takePhotoType when confirm is
        // tapped, and position is used only by the grid slots 3, 6 and 7, where the same index is
        // removed from both paired lists before the adapter refreshes. A single slot is reset to
        // empty with its placeholder icon and hint text restored, so the next tap starts a new
        // capture.
        final Dialog deleteDialog = new Dialog(UserInstallActivity.this, R.style.DialogTheme);
        View view = View.inflate(UserInstallActivity.this, R.layout.layout_delete_pic_dialog, null);
        //加载自定义布局
        deleteDialog.setContentView(view);
        Window window = deleteDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        deleteDialog.show();

        TextView tvCancle = view.findViewById(R.id.layout_delete_pic_dialog_cancle);
        TextView tvConfirm = view.findViewById(R.id.layout_delete_pic_dialog_confirm);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (takePhotoType == 1) {//身份证正面
                    frontCard = "";
                    ivFrontCard.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvFrontCard.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 2) {//身份证反面
                    backCard = "";
                    ivBackCard.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvBackCard.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 3) {//建筑物全景
                    // Example: with three building photos, deleting position 1 leaves the former
                    // indexes 0 and 2 in both lists, now at 0 and 1, and a submit still passes the
                    // two-photo check.
                    buildingPicPaths.remove(position);
                    buildingPicPathList.remove(position);
                    buildingImgsAdapter.setData(buildingPicPaths);
                } else if (takePhotoType == 4) {//朝南照片
                    faceSouthImg = "";
                    ivFaceSouth.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvFaceSouth.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 5) {
                    drawRoofSize = "";
                    ivDrawRoof.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvDrawRoof.setVisibility(View.VISIBLE);
                } else if (takePhotoType == 6) {//手持用户合同
                    aggrementImgPaths.remove(position);
                    aggrementImgPathList.remove(position);
                    aggrementImgAdapter.setData(aggrementImgPaths);
                } else if (takePhotoType == 7) {//委托授权书
                    delegateAggrementPaths.remove(position);
                    delegateAggrementPathList.remove(position);
                    delegateAgreementAdapter.setData(delegateAggrementPaths);
                }
                deleteDialog.dismiss();
            }
        });

    }
}
