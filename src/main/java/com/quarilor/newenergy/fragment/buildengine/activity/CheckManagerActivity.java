/*
 * Runs one project acceptance screen. When an id extra is present it loads the user's name and
 * then the saved record; otherwise it loads a draft form by progress id. It shows the fields, two
 * file grids and three single photos, and lets the user save a draft, submit, resubmit or send a
 * reminder, while another role approves or rejects. Photos and picked files pass from the camera
 * or picker through onActivityResult and mHandler to uploadImg, and takePhotoType chooses where
 * the returned URL lands. checkImg and debugImg stay index-aligned with the two grid lists, and
 * userRole plus the status extra gate every edit path.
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
import com.quarilor.newenergy.activity.FileSelectActivity;
import com.quarilor.newenergy.activity.OpenOnlineFileActivity;
import com.quarilor.newenergy.activity.ShowImageActivity;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.bean.FileBean;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.bean.SubmitSuccessBean;
import com.quarilor.newenergy.bean.UploadPictureBean;
import com.quarilor.newenergy.camera.OrdinaryCameraPreviewActivity;
import com.quarilor.newenergy.fragment.buildengine.bean.CheckSubmitBean;
import com.quarilor.newenergy.fragment.buildengine.bean.InstallCheckBean;
import com.quarilor.newenergy.fragment.materialrecover.adapter.FileAdapter;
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

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * description : 验收管理
 */
public class CheckManagerActivity extends BaseActivity implements View.OnLongClickListener {

    /**
     * Read from shared preferences with "" as the default, so the equals calls below never see
     * null. "1" returns before every add, delete, date and capture action. In initProjectInfo, "0"
     * gets the status banner with reminder or resubmit, and any other value gets the approve and
     * reject bar while a record waits.
     */
    private String userRole; //用户角色
    /**
     * Comes from the intent. It is sent with the draft lookup, save, submit and approve calls, and
     * it is appended to the reminder URL.
     */
    private String projectId;
    /**
     * Only decides whether the draft lookup runs when there is no record id. Saving always sends
     * the fixed progress id 6 instead of this value.
     */
    private String progressId;
    /**
     * Shown in the header. It is sent with the draft lookup and with submit or resubmit, but not
     * with a draft save.
     */
    private String number;
    /**
     * Only shown in tvUsername; saveOrSubmitData reads the name back from that view, not from this
     * field.
     */
    private String username;

    @BindView(R.id.layout_app_title_page_tv)
    TextView tvTitle;
    @BindView(R.id.activity_check_manager_layout_number)
    TextView tvNumber;
    @BindView(R.id.activity_check_manager_layout_username)
    TextView tvUsername;
    @BindView(R.id.activity_check_manager_layout_manager_name)
    TextView tvManagerName;
    /**
     * Holds the pass or reject remark with a coloured label in front. It is made visible only when
     * the loaded remark is non-empty.
     */
    @BindView(R.id.activity_check_manager_layout_reject_reason)
    TextView tvRemark;
    /**
     * Required for submit, and one of the seven fields checkSave looks at to decide whether a
     * draft has any content.
     */
    @BindView(R.id.activity_check_manager_layout_accept_man)
    EditText editCheckMan;
    /**
     * Filled only by the date picker or by the loaded record; its trimmed text is sent as the
     * check date.
     */
    @BindView(R.id.activity_check_manager_layout_accept_date)
    TextView tvCheckDate;
    @BindView(R.id.activity_check_manager_layout_status)
    TextView tvStatus;
    @BindView(R.id.activity_check_manager_layout_last_node_time)
    TextView tvLastOperTime;
    /**
     * Grid of acceptance form files. The listeners treat the position equal to
     * formFilePaths.size() as the add cell after the last file.
     */
    @BindView(R.id.activity_check_manager_layout_delete_file_gv)
    MyGridView formFileGv;
    @BindView(R.id.activity_check_manager_layout_voltaic_pic)
    ImageView ivVoltaic;
    @BindView(R.id.activity_check_manager_layout_voltaic_pic_tv)
    TextView tvVoltaic;
    @BindView(R.id.activity_check_manager_layout_afterchange_pic)
    ImageView ivAfterChange;
    @BindView(R.id.activity_check_manager_layout_afterchange_pic_tv)
    TextView tvAfterChange;
    @BindView(R.id.activity_check_manager_layout_inverter_pic)
    ImageView ivInverter;
    @BindView(R.id.activity_check_manager_layout_inverter_pic_tv)
    TextView tvInverter;
    @BindView(R.id.activity_check_manager_layout_img)
    ImageView ivStatus;
    /**
     * Grid of debug record files. It follows the same add-cell rule as the form grid, over
     * recordFilePaths.
     */
    @BindView(R.id.activity_check_manager_layout_record_gw)
    MyGridView recordFileGv;
    /**
     * One button with two uses: initProjectInfo sets its label and isApproving, and the click
     * handler picks reminder or resubmit from that flag.
     */
    @BindView(R.id.activity_check_manager_layout_resubmit_rl)
    RelativeLayout rlReSubmit;
    @BindView(R.id.activity_check_manager_layout_resubmit_tv)
    TextView tvReSubmit;
    /**
     * Status banner block, shown only when the loaded record carries a non-empty status.
     */
    @BindView(R.id.activity_check_manager_layout_approve_ll)
    LinearLayout llApproveInfo;
    /**
     * Approve and reject bar, shown by initProjectInfo only for roles other than "0" while the
     * record status is "0".
     */
    @BindView(R.id.activity_check_manager_dialog_ll)
    LinearLayout llManagerOperation;
    /**
     * Hidden by initProjectInfo whenever a record with a status is loaded, for every role.
     */
    @BindView(R.id.activity_check_manager_btn_ll)
    LinearLayout llUserOperation;

    /**
     * Comes from the intent extra, not from the loaded record. "0" and "1" lock every edit path,
     * so editing stays open when it is empty, "2" or any other value.
     */
    private String status; //0-审核中，1-通过，2-驳回

    /**
     * Wraps formFilePaths itself; after each change to that list setData is called so the grid
     * redraws.
     */
    private FileAdapter formFileAdapter;
    private FileAdapter recordFileAdapter;
    private CreateBmpFactory mCreateBmpFactory;
    /**
     * Record id from the intent. When it is non-empty the saved record is loaded instead of the
     * draft, and the id is sent with approve or reject and with resubmit.
     */
    private String id;

    /**
     * Server URL of an uploaded photo, and the same applies to the two fields below. Null or empty
     * means the slot is empty: a click then captures a new photo instead of previewing, a long
     * press offers no delete, and submit refuses to continue.
     */
    private String photovoltaicImg;
    private String afterChangeImg;
    private String inverterImg;

    /**
     * Written per picked file in onActivityResult and again from the message in mHandler.
     * uploadImg copies it at start, so a later file cannot change the type recorded for an earlier
     * upload.
     */
    private int fileType; //文件类型
    /**
     * Preset or typed reason in the reject dialog. It starts null and is cleared to "" when that
     * dialog is dismissed.
     */
    private String rejectReason;

    /**
     * Name of the signed-in account from getUserInfo, compared with the record's manager name to
     * decide whether the reminder is offered.
     */
    private String userName;

    /**
     * Keeps the app-settings prompt so it can be dismissed when the user comes back from settings
     * with the camera granted.
     */
    private AlertDialog dialog;

    /**
     * CAMERA must stay at index 0, because openCamera, onRequestPermissionsResult and the settings
     * return read only index 0 or grantResults[0].
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Rows of the form grid. checkImg holds the same URLs in the same order, so deleting by
     * position removes the same entry from both.
     */
    private ArrayList<UploadPictureBean> formFilePaths = new ArrayList<>();
    private ArrayList<UploadPictureBean> recordFilePaths = new ArrayList<>();

    /**
     * URLs sent as checkImg and debugImg on save or submit. Each must stay index-aligned with its
     * grid list, because deletePicDialog removes one position from both lists at once.
     */
    private ArrayList<String> checkImg = new ArrayList<>();
    private ArrayList<String> debugImg = new ArrayList<>();

    /**
     * Set just before a capture or file pick, and read when an upload starts, so it decides which
     * list or photo slot receives the returned URL.
     */
    private int takePhotoType; //1-验收单，2-调试，3-光伏计量表，4-更换后计量表，5-逆变器发电量图片
    /**
     * True only while the free-text option of the reject dialog is checked; the confirm button
     * then reads the typed text instead of the preset reason.
     */
    private boolean isOther = false;
    /**
     * Becomes true only for role "0" with record status "0", the same manager name and a reminder
     * flag of "0". The resubmit button then sends a reminder instead of resubmitting.
     */
    private boolean isApproving = false; //是否在审核中

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_manager_layout;
    }

    /**
     * Reads the intent extras and binds both adapters to the still-empty lists before any request
     * is sent, so updateUI can fill them from a callback. A non-empty id loads user info and then
     * the record; otherwise a non-empty progressId loads the draft; with neither, the form stays
     * blank.
     */
    @Override
    protected void initData() {
        userRole = SharedPreferencesUtil.getMessage(this, "userRole", "");

        tvTitle.setText("4-验收管理");
        mCreateBmpFactory = new CreateBmpFactory(this);
        if(getIntent() != null){
            projectId = getIntent().getStringExtra("projectId");
            progressId = getIntent().getStringExtra("progressId");
            number = getIntent().getStringExtra("number");
            username = getIntent().getStringExtra("username");

            id = getIntent().getStringExtra("id");
            status = getIntent().getStringExtra("status");

            tvNumber.setText(number);
            tvUsername.setText(username);
        }

        // The adapters wrap the same list objects that updateUI, the uploads and deletePicDialog
        // change later, so each change only needs a setData call.
        formFileAdapter = new FileAdapter(formFilePaths, 9, this);
        formFileGv.setAdapter(formFileAdapter);

        recordFileAdapter = new FileAdapter(recordFilePaths, 9, this);
        recordFileGv.setAdapter(recordFileAdapter);

        // The record path comes first: when both id and progressId are present, the draft lookup
        // never runs.
        if(!TextUtils.isEmpty(id)){
            getUserInfo();
        }
        else if(!TextUtils.isEmpty(progressId)){
            getCheckFormInfo();
        }
    }

    /**
     * Click listeners for both grids are attached for every role, so anyone can open files. The
     * code after the early returns adds long-press deletion only for editors, so it relies on
     * userRole and status already being read.
     */
    @Override
    protected void initListener() {

        formFileGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // For example, with 3 files, positions 0 to 2 open a file and position 3 opens the
                // picker dialog. Role "1" and the locked statuses stop at the checks below without
                // any message.
                if (i == formFilePaths.size()) { // 点击添加文件
                    if(userRole.equals("1")){ //管理员不可新增
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0") )){ //通过后不可操作
                        return;
                    }
                    selectFileTypeDialog(1);
                }
                else{
                    // Type 4 covers any URL without a spreadsheet, pdf or Word ending, and it
                    // opens in the image viewer; the other types go to the online file viewer.
                    // endsWith is case-sensitive, so "x.PDF" counts as type 4.
                    if(formFilePaths.get(i).getFileType() == 4){
                        ArrayList<String> showImage = new ArrayList<>();
                        showImage.add(formFilePaths.get(i).getImgUrl());
                        Intent intent = new Intent(CheckManagerActivity.this, ShowImageActivity.class);
                        intent.putStringArrayListExtra("data", showImage);
                        intent.putExtra("id", 0);
                        startActivity(intent);
                    }
                    else{
                        startActivity(new Intent(CheckManagerActivity.this, OpenOnlineFileActivity.class)
                                .putExtra("fileName", "Office文件")
                                .putExtra("fileUrl", formFilePaths.get(i).getImgUrl()));
                    }
                }
            }
        });

        recordFileGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Same add-cell rule as the form grid, but the picker dialog is opened with 2, so
                // captures and picked files end up in the debug record list.
                if (i == recordFilePaths.size()) { // 点击添加文件
                    if(userRole.equals("1")){ //管理员不可新增
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0") )){ //通过后不可操作
                        return;
                    }
                    selectFileTypeDialog(2);
                }
                else{
                    // Same routing as the form grid: type 4 shows one image starting at index 0,
                    // and every other type opens the online file viewer.
                    if(recordFilePaths.get(i).getFileType() == 4){
                        ArrayList<String> showImage = new ArrayList<>();
                        showImage.add(recordFilePaths.get(i).getImgUrl());
                        Intent intent = new Intent(CheckManagerActivity.this, ShowImageActivity.class);
                        intent.putStringArrayListExtra("data", showImage);
                        intent.putExtra("id", 0);
                        startActivity(intent);
                    }
                    else{
                        startActivity(new Intent(CheckManagerActivity.this, OpenOnlineFileActivity.class)
                                .putExtra("fileName", "Office文件")
                                .putExtra("fileUrl", recordFilePaths.get(i).getImgUrl()));
                    }
                }
            }
        });

        // Viewers who cannot edit leave here, so the photo long-press and grid long-press deletion
        // are never attached for them.
        if(userRole.equals("1")){
            return;
        }
        if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0") )){
            return;
        }

        // The activity itself handles these long presses in onLongClick, which offers deletion
        // only for slots that hold a URL.
        ivVoltaic.setOnLongClickListener(this);
        ivAfterChange.setOnLongClickListener(this);
        ivInverter.setOnLongClickListener(this);

        // 长按删除文件事件
        formFileGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long arg3) {
                // 删除可能选中的图片文件
                if (position != formFilePaths.size()) {
                    // Returning true consumes the long press, so the item click (opening the file)
                    // does not follow; the add cell returns false and keeps its normal click.
                    deletePicDialog(position, 1);
                    return true;
                }
                return false;
            }
        });

        recordFileGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long arg3) {
                // 删除可能选中的图片文件
                if (position != recordFilePaths.size()) {
                    // Type 2 tells deletePicDialog to remove this position from recordFilePaths
                    // and debugImg together.
                    deletePicDialog(position, 2);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Posts an empty parameter map. On code 0 it keeps the account name (it stays null if the data
     * is null) and then starts the record request.
     */
    private void getUserInfo(){
        Map<String, Object> params = new HashMap<>();
        HttpFacory.create().doPost(this, Urls.FIND_USERINFO, params,
                UserInfoBean.class, 0, new NetworkCallback() {
                    @Override
                    public void success(ResultBean result) {
                        if (result.code == 0) {
                            UserInfoBean userInfoBean = (UserInfoBean) result.data;
                            if(userInfoBean != null){
                                userName = userInfoBean.getName();
                            }

                            // getCheckInfo is chained here so it runs after userName is set. If
                            // this request errors or returns a non-zero code, the record is never
                            // loaded and the message is shown.
                            if(!TextUtils.isEmpty(id)){
                                getCheckInfo();
                            }
                        } else {
                            AppUtils.showToast(result.msg);
                        }
                    }

                    @Override
                    public void error(int errCode, String msg) {
                        AppUtils.showToast(msg);
                    }
                });
    }

    /**
     * The record id goes both in the body and on the end of the URL. On an error the loading
     * dialog closes without any message.
     */
    private void getCheckInfo(){
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        HttpFacory.create().doPost(this, Urls.PROJECT_CHECK_INFO + id, params,
                CheckSubmitBean.class, 0, new NetworkCallback() {
                    @Override public void success(ResultBean result) {
                        dismissLoadingDialog();
                        if (result.code == 0) {
                            // initProjectInfo sets the status banner and updateUI fills the
                            // fields. Both run only when the data is non-null; a null result
                            // leaves the screen blank.
                            CheckSubmitBean checkSubmitBean = (CheckSubmitBean) result.data;
                            if(checkSubmitBean != null){
                                initProjectInfo(checkSubmitBean); //初始化审核人员信息
                                updateUI(checkSubmitBean); //初始化UI
                            }
                        } else {
                            AppUtils.showToast(result.msg);
                        }
                    }

                    @Override
                    public void error(int errCode, String msg) {
                        dismissLoadingDialog();
                    }
                });
    }

    //暂时单子信息
    private void getCheckFormInfo(){
        // Draft path: sends the project, progress, a fixed type id "2" and the number as JSON. On
        // success only updateUI runs, never initProjectInfo, so the status banner keeps its layout
        // defaults.
        showLoadingDialog();
        ProgressFormBean.ProgressFormListBean item = new ProgressFormBean.ProgressFormListBean();
        item.setProjectId(projectId);
        item.setProgressId(progressId);
        item.setTypeId("2"); //资料类型
        item.setNumber(number);
        String jsonParam = new Gson().toJson(item);
        HttpFacory.create().doPost(this, Urls.PROJECT_CHECK_FORM_INFO, jsonParam, CheckSubmitBean.class, 0,
                new NetworkCallback() {
                    @Override
                    public void success(ResultBean result) {
                        dismissLoadingDialog();
                        if (result.code == 0) {
                            CheckSubmitBean submitBean = (CheckSubmitBean) result.data;
                            if(submitBean != null){
                                updateUI(submitBean);
                            }
                        } else {
                            AppUtils.showToast(result.msg);
                        }
                    }

                    @Override
                    public void error(int errCode, String msg) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Sets the status banner and the action buttons from the loaded record. Role "0" gets the
     * reminder or resubmit button; other roles get the approve and reject bar while status is "0".
     * An empty record status changes nothing here.
     */
    private void initProjectInfo(CheckSubmitBean infoBean){

        if(!TextUtils.isEmpty(infoBean.getStatus())){//有值操作
            llApproveInfo.setVisibility(View.VISIBLE);
            if(userRole.equals("0")){ //审核单位权限
                llUserOperation.setVisibility(View.GONE);
                llManagerOperation.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(infoBean.getManagerName())){
                    tvManagerName.setText("经办人：" + infoBean.getManagerName());
                }

                // Only "0", "1" and "2" are handled in this branch; any other status leaves the
                // label and icon as the layout has them.
                if(infoBean.getStatus().equals("0")){ //审核中

                    // The reminder needs both names non-empty and equal, plus a reminder flag of
                    // "0". Every other combination hides the button, so a manager who already sent
                    // a reminder sees none.
                    if(!TextUtils.isEmpty(infoBean.getManagerName()) && !TextUtils.isEmpty(userName)){
                        if(infoBean.getManagerName().equals(userName)){ //同一审核账号
                            if(!TextUtils.isEmpty(infoBean.getReminder()) && infoBean.getReminder().equals("0")){
                                isApproving = true;
                                rlReSubmit.setVisibility(View.VISIBLE);
                                tvReSubmit.setText("催单");
                            }
                            else{
                                rlReSubmit.setVisibility(View.GONE);
                            }
                        }
                        else{
                            rlReSubmit.setVisibility(View.GONE);
                        }
                    }
                    else{
                        rlReSubmit.setVisibility(View.GONE);
                    }

                    tvStatus.setText("审核中");
                    tvStatus.setTextColor(getResources().getColor(R.color.color_717788));

                    ivStatus.setImageResource(R.mipmap.sj_app_examing_icon); //审核中图标
                    // The last-node time uses updateTime when present and otherwise createTime;
                    // every branch below repeats this choice.
                    if(!TextUtils.isEmpty(infoBean.getUpdateTime())){
                        tvLastOperTime.setText("上次节点：" + infoBean.getUpdateTime());
                    }
                    else{
                        tvLastOperTime.setText("上次节点：" + infoBean.getCreateTime());
                    }

                }
                else if(infoBean.getStatus().equals("1")){ //通过
                    rlReSubmit.setVisibility(View.GONE);
                    tvStatus.setText("已通过");
                    tvStatus.setTextColor(getResources().getColor(R.color.state_green));

                    ivStatus.setImageResource(R.mipmap.sj_app_passed_icon); //已通过图标
                    if(!TextUtils.isEmpty(infoBean.getUpdateTime())){
                        tvLastOperTime.setText("上次节点：" + infoBean.getUpdateTime());
                    }
                    else{
                        tvLastOperTime.setText("上次节点：" + infoBean.getCreateTime());
                    }
                    if(!TextUtils.isEmpty(infoBean.getRemark())){
                        tvRemark.setVisibility(View.VISIBLE);
                        // fromHtml colours only the label, and the remark follows it in the
                        // default text colour.
                        tvRemark.setText(Html.fromHtml("<font color= \"#717788\">" + "审核通过原因：" + "</font>" + infoBean.getRemark()));
                    }
                }
                else if(infoBean.getStatus().equals("2")){ //驳回
                    // Cleared so that pressing the button now resubmits through requiredField(3)
                    // instead of sending a reminder.
                    isApproving = false;
                    rlReSubmit.setVisibility(View.VISIBLE);
                    tvReSubmit.setText("重新提交");
                    tvStatus.setText("已驳回");
                    tvStatus.setTextColor(getResources().getColor(R.color.state_red));

                    ivStatus.setImageResource(R.mipmap.sj_app_rejected_icon); //已驳回图标
                    if(!TextUtils.isEmpty(infoBean.getUpdateTime())){
                        tvLastOperTime.setText("上次节点：" + infoBean.getUpdateTime());
                    }
                    else{
                        tvLastOperTime.setText("上次节点：" + infoBean.getCreateTime());
                    }
                    if(!TextUtils.isEmpty(infoBean.getRemark())){
                        tvRemark.setVisibility(View.VISIBLE);
                        tvRemark.setText(Html.fromHtml("<font color= \"#FF3B30\">" + "审核驳回原因：" + "</font>" + infoBean.getRemark()));
                    }
                }
            }
            else{
                // Roles other than "0" never see the submitter actions: the user bar and the
                // resubmit or reminder button are hidden for every status.
                llUserOperation.setVisibility(View.GONE);
                rlReSubmit.setVisibility(View.GONE);
                // While the record waits, this role gets the approve and reject bar and a
                // "waiting" label.
                if(infoBean.getStatus().equals("0")){ //审核中
                    llManagerOperation.setVisibility(View.VISIBLE);
                    tvStatus.setText("等待审核");
                    tvStatus.setTextColor(getResources().getColor(R.color.order_blue));

                    ivStatus.setImageResource(R.mipmap.sj_app_wait_exam_icon); //待审核图标
                    if(!TextUtils.isEmpty(infoBean.getUpdateTime())){
                        tvLastOperTime.setText("上次节点：" + infoBean.getUpdateTime());
                    }
                    else{
                        tvLastOperTime.setText("上次节点：" + infoBean.getCreateTime());
                    }
                }
                else{ //已审核
                    // Every status other than "0" counts as already reviewed, so the bar is
                    // hidden. Inside this branch any value other than "1" is shown as rejected.
                    llManagerOperation.setVisibility(View.GONE);
                    if(infoBean.getStatus().equals("1")){ //通过
                        tvStatus.setText("已通过");
                        tvStatus.setTextColor(getResources().getColor(R.color.state_green));

                        ivStatus.setImageResource(R.mipmap.sj_app_passed_icon); //审核通过图标
                        if(!TextUtils.isEmpty(infoBean.getRemark())){
                            tvRemark.setVisibility(View.VISIBLE);
                            tvRemark.setText(Html.fromHtml("<font color= \"#717788\">" + "审核通过原因：" + "</font>" + infoBean.getRemark()));
                        }
                    }
                    else{ //驳回
                        tvStatus.setText("已驳回");
                        tvStatus.setTextColor(getResources().getColor(R.color.state_red));

                        ivStatus.setImageResource(R.mipmap.sj_app_rejected_icon); //已驳回图标
                        if(!TextUtils.isEmpty(infoBean.getRemark())){
                            tvRemark.setVisibility(View.VISIBLE);
                            tvRemark.setText(Html.fromHtml("<font color= \"#FF3B30\">" + "审核驳回原因：" + "</font>" + infoBean.getRemark()));
                        }
                    }

                    if(!TextUtils.isEmpty(infoBean.getUpdateTime())){
                        tvLastOperTime.setText("上次节点：" + infoBean.getUpdateTime());
                    }
                    else{
                        tvLastOperTime.setText("上次节点：" + infoBean.getCreateTime());
                    }
                }
            }
        }
    }

    /**
     * Copies the check man and date, then appends the server URLs to the lists without clearing
     * them first. Each URL is typed by its ending, for example "a.xlsx" → 1, "b.pdf" → 2, "c.doc"
     * → 3, "d.jpg" → 4. Single photos are set only when non-empty, so an empty slot keeps its hint
     * text.
     */
    private void updateUI(CheckSubmitBean submitBean){
        editCheckMan.setText(submitBean.getCheckMan());
        tvCheckDate.setText(submitBean.getCheckDate());

        if(submitBean.getCheckImg() != null && submitBean.getCheckImg().size() > 0){
            // Filled in the same order as the formFilePaths loop below, so a position means the
            // same file in both lists.
            checkImg.addAll(submitBean.getCheckImg());
            for(int i = 0; i < submitBean.getCheckImg().size(); i++){
                UploadPictureBean uploadPictureBean = new UploadPictureBean();
                uploadPictureBean.setImgUrl(submitBean.getCheckImg().get(i));
                if(submitBean.getCheckImg().get(i).endsWith(".xlsx") || submitBean.getCheckImg().get(i).endsWith(".xls")){
                    uploadPictureBean.setFileType(1); //设置文件类型
                }
                else if(submitBean.getCheckImg().get(i).endsWith(".pdf")){
                    uploadPictureBean.setFileType(2);
                }
                else if(submitBean.getCheckImg().get(i).endsWith(".docx") || submitBean.getCheckImg().get(i).endsWith(".doc")){
                    uploadPictureBean.setFileType(3);
                }
                else{
                    uploadPictureBean.setFileType(4);
                }
                formFilePaths.add(uploadPictureBean);
            }
            // Only called when the server list is non-empty; otherwise the grid keeps showing just
            // the add cell.
            formFileAdapter.setData(formFilePaths);
        }

        if(submitBean.getDebugImg() != null && submitBean.getDebugImg().size() > 0){
            // Mirrors the form loop for debug records, keeping debugImg aligned with
            // recordFilePaths.
            debugImg.addAll(submitBean.getDebugImg());
            for(int i = 0; i < submitBean.getDebugImg().size(); i++){
                UploadPictureBean uploadPictureBean = new UploadPictureBean();
                uploadPictureBean.setImgUrl(submitBean.getDebugImg().get(i));
                if(submitBean.getDebugImg().get(i).endsWith(".xlsx") || submitBean.getDebugImg().get(i).endsWith(".xls")){
                    uploadPictureBean.setFileType(1); //设置文件类型
                }
                else if(submitBean.getDebugImg().get(i).endsWith(".pdf")){
                    uploadPictureBean.setFileType(2);
                }
                else if(submitBean.getDebugImg().get(i).endsWith(".docx") || submitBean.getDebugImg().get(i).endsWith(".doc")){
                    uploadPictureBean.setFileType(3);
                }
                else{
                    uploadPictureBean.setFileType(4);
                }
                recordFilePaths.add(uploadPictureBean);
            }
            recordFileAdapter.setData(recordFilePaths);
        }

        // Storing the URL turns the slot into a filled slot: a click now previews it, and a long
        // press offers deletion.
        if(!TextUtils.isEmpty(submitBean.getPhotovoltaicImg())){
            photovoltaicImg = submitBean.getPhotovoltaicImg();
            // Glide is given the application context, so this load is bound to the application
            // rather than to this activity.
            Glide.with(getApplicationContext()).load(submitBean.getPhotovoltaicImg()).into(ivVoltaic);
            tvVoltaic.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(submitBean.getAfterChangeImg())){
            afterChangeImg = submitBean.getAfterChangeImg();
            Glide.with(getApplicationContext()).load(submitBean.getAfterChangeImg()).into(ivAfterChange);
            tvAfterChange.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(submitBean.getInverterImg())){
            inverterImg = submitBean.getInverterImg();
            Glide.with(getApplicationContext()).load(submitBean.getInverterImg()).into(ivInverter);
            tvInverter.setVisibility(View.GONE);
        }
    }

    /**
     * Every click bound here first passes AppUtils.isClickable(1.0F); when that returns false the
     * click is ignored.
     */
    @OnClick({R.id.layout_app_title_page_back_iv, R.id.activity_check_manager_layout_checkdate,
            R.id.activity_check_manager_layout_voltaic_pic, R.id.activity_check_manager_layout_afterchange_pic,
            R.id.activity_check_manager_layout_inverter_pic, R.id.activity_check_manager_layout_save,
            R.id.activity_check_manager_layout_submit, R.id.activity_check_manager_layout_resubmit_tv,
            R.id.activity_check_manager_layout_reject, R.id.activity_check_manager_layout_agree})
    public void onViewClicked(View view) {
        if (!AppUtils.isClickable(1.0F)) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_app_title_page_back_iv:
                finish();
                break;
            // The date picker follows the same gate as adding files: role "1" and statuses "0" or
            // "1" do nothing.
            case R.id.activity_check_manager_layout_checkdate: //日期
                if(userRole.equals("1")){ //管理员不可操作
                    return;
                }
                if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0") )){ //通过后不可操作
                    return;
                }
                showDatePickerView();
                break;
            case R.id.activity_check_manager_layout_voltaic_pic:
                // A filled slot always previews, even for viewers who cannot edit. Only an empty
                // slot checks the edit gate and then sets takePhotoType to 3 before asking for the
                // camera.
                if(TextUtils.isEmpty(photovoltaicImg)){
                    if(userRole.equals("1")){ //管理员不可操作
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0") )){ //通过后不可操作
                        return;
                    }
                    takePhotoType = 3;
                    requestCamera();
                }
                else{
                    ArrayList<String> showImage = new ArrayList<>();
                    showImage.add(photovoltaicImg);
                    Intent intent = new Intent(CheckManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", showImage);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            // Same flow as the photovoltaic slot, with takePhotoType 4 so the upload fills
            // afterChangeImg.
            case R.id.activity_check_manager_layout_afterchange_pic:
                if(TextUtils.isEmpty(afterChangeImg)){
                    if(userRole.equals("1")){ //管理员不可操作
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0") )){ //通过后不可操作
                        return;
                    }
                    takePhotoType = 4;
                    requestCamera();
                }
                else{
                    ArrayList<String> showImage = new ArrayList<>();
                    showImage.add(afterChangeImg);
                    Intent intent = new Intent(CheckManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", showImage);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            // Same flow with takePhotoType 5, so the upload fills inverterImg.
            case R.id.activity_check_manager_layout_inverter_pic:
                if(TextUtils.isEmpty(inverterImg)){
                    if(userRole.equals("1")){ //管理员不可操作
                        return;
                    }
                    if (!TextUtils.isEmpty(status) && (status.equals("1") || status.equals("0") )){ //通过后不可操作
                        return;
                    }
                    takePhotoType = 5;
                    requestCamera();
                }
                else{
                    ArrayList<String> showImage = new ArrayList<>();
                    showImage.add(inverterImg);
                    Intent intent = new Intent(CheckManagerActivity.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("data", showImage);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            // A draft save skips the required-field checks; checkSave only refuses a form where
            // all seven fields are empty.
            case R.id.activity_check_manager_layout_save: //保存
                checkSave();
                break;
            // Submit runs every required check and then sends type 2 to the submit endpoint.
            case R.id.activity_check_manager_layout_submit: //提交
                requiredField(2);
                break;
            // The label and isApproving were both set in initProjectInfo, so this branch follows
            // what the banner shows.
            case R.id.activity_check_manager_layout_resubmit_tv: //重新提交
                if(isApproving){ //已在审核
                    reminderOrder(); //催单
                }
                else{ // 重复提交
                    requiredField(3);
                }
                break;
            // Reject offers preset reasons plus free text, while agree opens the remark dialog
            // with type 2, which sends status "1".
            case R.id.activity_check_manager_layout_reject: //驳回
                showApproveRejectDialog();
                break;
            case R.id.activity_check_manager_layout_agree: //通过
                showApproveDialog(2);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the toast only when all seven fields are empty. For example, a form with only a check
     * date saves as a draft through type 1.
     */
    private void checkSave(){
        if(checkEmpty(editCheckMan) && checkEmpty(tvCheckDate) && checkEmpty(photovoltaicImg) &&
                checkEmpty(afterChangeImg) && checkEmpty(inverterImg) && (checkImg == null || checkImg.size() == 0) &&
                (debugImg == null || debugImg.size() == 0)){
            ToastUtils.show("保存草稿不能为空");
        }
        else{
            saveOrSubmitData(1); //保存
        }
    }

    /**
     * Trims first, so a value made only of spaces counts as empty.
     */
    private boolean checkEmpty(TextView editText){
        if(TextUtils.isEmpty(editText.getText().toString().trim())){
            return true;
        }
        return false;
    }

    private boolean checkEmpty(String str){
        if(TextUtils.isEmpty(str)){
            return true;
        }
        return false;
    }

    // 必填字段
    private void requiredField(int type) {
        // Checks in a fixed order and stops at the first missing item with its own toast. The type
        // passes through unchanged: 2 is submit and 3 is resubmit.
        if(TextUtils.isEmpty(editCheckMan.getText().toString().trim())){
            ToastUtils.show("请输入验收人员");
            return;
        }
        if(TextUtils.isEmpty(tvCheckDate.getText().toString().trim())){
            ToastUtils.show("请选择验收日期");
            return;
        }
        if(checkImg == null || checkImg.size() == 0){
            ToastUtils.show("请上传项目验收单");
            return;
        }
        if(debugImg == null || debugImg.size() == 0){
            ToastUtils.show("请上传调试记录");
            return;
        }
        if(TextUtils.isEmpty(photovoltaicImg)){
            ToastUtils.show("请选择光伏计量表照片");
            return;
        }
        if(TextUtils.isEmpty(afterChangeImg)){
            ToastUtils.show("请选择用户用电计量表照片");
            return;
        }
        if(TextUtils.isEmpty(inverterImg)){
            ToastUtils.show("请选择逆变器正常发电照片");
            return;
        }

        saveOrSubmitData(type); //提交
    }

    /**
     * 保存
     * 提交
     * 重新提交
     */
    private void saveOrSubmitData(int type) {
        // Builds one JSON body for all three actions, and the type chooses the endpoint. The
        // callers here pass only 1 from checkSave and 2 or 3 from requiredField.
        showLoadingDialog();
        CheckSubmitBean checkSubmitBean = new CheckSubmitBean();
        // Only resubmit carries the record id; save and submit send none.
        if(type == 3){ //退回重新提交
            checkSubmitBean.setId(id);
        }
        // The progress id and type id are fixed values here, independent of the progressId field
        // read from the intent.
        checkSubmitBean.setProgressId(6);
        checkSubmitBean.setProjectId(projectId);
        checkSubmitBean.setTypeId(2);

        // A draft save leaves the number unset, so it is absent from that body.
        if(type == 2 || type == 3){
            checkSubmitBean.setNumber(number);
        }
        checkSubmitBean.setUsername(tvUsername.getText().toString().trim());

        checkSubmitBean.setCheckMan(editCheckMan.getText().toString().trim());
        checkSubmitBean.setCheckDate(tvCheckDate.getText().toString().trim());
        // The lists are passed as they are, so the body holds every URL currently in the grids,
        // including ones added since the record loaded.
        checkSubmitBean.setCheckImg(checkImg);
        checkSubmitBean.setDebugImg(debugImg);
        checkSubmitBean.setPhotovoltaicImg(photovoltaicImg);
        checkSubmitBean.setAfterChangeImg(afterChangeImg);
        checkSubmitBean.setInverterImg(inverterImg);

        String jsonParam = new Gson().toJson(checkSubmitBean);
        String submitUrl = null;
        if(type == 1){ //保存
            submitUrl = Urls.SAVE_PROJECT_CHECK;
        }
        else if(type == 2){ //提交
            submitUrl = Urls.SUBMIT_PROJECT_CHECK;
        }
        else if(type == 3){ //退回重新提交
            submitUrl = Urls.UPDATE_PROJECT_CHECK;
        }
        HttpFacory.create().doPost(this, submitUrl, jsonParam, SubmitSuccessBean.class, 0,
                new NetworkCallback() {
                    @Override
                    public void success(ResultBean resultBean) {
                        dismissLoadingDialog();
                        // On code 0 a SubmitSuccessBean is posted on the default EventBus, marked
                        // "1" for a draft and "2" for submit or resubmit, and the screen closes.
                        // Otherwise the server message is shown and the form stays open.
                        if (resultBean.code == 0) {
                            SubmitSuccessBean submitSuccessBean = new SubmitSuccessBean();
                            if(type == 1){
                                submitSuccessBean.setIsSuccess("1");
                                ToastUtils.show("保存草稿成功");
                            }
                            else if(type == 2){ //提交
                                submitSuccessBean.setIsSuccess("2");
                                ToastUtils.show("提交成功");
                            }
                            else if(type == 3){ //重新提交
                                submitSuccessBean.setIsSuccess("2");
                                ToastUtils.show("重新提交成功");
                            }
                            EventBus.getDefault().post(submitSuccessBean);

                            finish();
                        } else {
                            AppUtils.showToast(resultBean.msg);
                        }
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        // An error closes the loading dialog and shows the message only when it is
                        // non-empty.
                        dismissLoadingDialog();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            AppUtils.showToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * The project id is appended to the URL and the parameter map is empty. Success hides the
     * button, so the reminder can be sent once per visit; an error only closes the loading dialog.
     */
    private void reminderOrder(){
        showLoadingDialog();
        String submitUrl = Urls.PROJECT_ACCEPT_REMINDER + projectId;
        Map<String, Object> params = new HashMap<>();
        HttpFacory.create().doPost(this, submitUrl, params, SubmitSuccessBean.class, 0,
                new NetworkCallback() {
                    @Override
                    public void success(ResultBean resultBean) {
                        dismissLoadingDialog();
                        if (resultBean.code == 0) {
                            rlReSubmit.setVisibility(View.GONE);

                            ToastUtils.show("已催单");
                        } else {
                            AppUtils.showToast(resultBean.msg);
                        }
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        dismissLoadingDialog();
                    }
                });
    }

    //审核通过/驳回
    private void acceptCheck(String status, String remark) {
        // Status "1" passes and "2" rejects, as the status field comment lists. It sends the
        // record id, project id and remark; success posts "2" on EventBus and closes the screen.
        showLoadingDialog();
        InstallCheckBean installCheckBean = new InstallCheckBean();
        installCheckBean.setId(id);
        installCheckBean.setProjectId(projectId);
        installCheckBean.setStatus(status);
        installCheckBean.setRemark(remark);

        String jsonParam = new Gson().toJson(installCheckBean);
        HttpFacory.create().doPost(this, Urls.PROJECT_ACCEPT_CHECK, jsonParam, SubmitSuccessBean.class, 0,
                new NetworkCallback() {
                    @Override
                    public void success(ResultBean resultBean) {
                        dismissLoadingDialog();
                        if (resultBean.code == 0) {
                            SubmitSuccessBean submitSuccessBean = new SubmitSuccessBean();
                            submitSuccessBean.setIsSuccess("2");
                            EventBus.getDefault().post(submitSuccessBean);
                            ToastUtils.show("已完成审核");
                            finish();
                        } else {
                            AppUtils.showToast(resultBean.msg);
                        }
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            AppUtils.showToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * Type 1 shows a red "reject" title and sends status "2"; any other type shows "pass" and
     * sends "1". The agree button calls it with 2.
     */
    private void showApproveDialog(int type){
        Dialog remarkDialog = new Dialog(this, R.style.DialogTheme);
        View remarkView = View.inflate(this, R.layout.dialog_input_approve_remark_layout, null);
        remarkDialog.setContentView(remarkView);
        Window remarkDialogWindow = remarkDialog.getWindow();
        remarkDialogWindow.setGravity(Gravity.CENTER);
        remarkDialogWindow.setWindowAnimations(R.style.pop_animation);
        remarkDialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog is shown before its views are looked up and their texts set, so those changes
        // apply to a dialog already on screen.
        remarkDialog.show();

        TextView tvTitle = remarkView.findViewById(R.id.dialog_input_approve_layout_title);
        TextView etRemark = remarkView.findViewById(R.id.dialog_input_approve_layout_remark);
        TextView cancleBtn = remarkView.findViewById(R.id.dialog_input_approve_layout_cancle);
        TextView confirmBtn = remarkView.findViewById(R.id.dialog_input_approve_layout_confirm);

        //type 1-驳回，2-通过
        if(type == 1){
            tvTitle.setText("驳回原因");
            tvTitle.setTextColor(getResources().getColor(R.color.state_red));
            etRemark.setHint("请输入驳回原因");
        }
        else{
            tvTitle.setText("通过原因");
            tvTitle.setTextColor(getResources().getColor(R.color.order_blue));
            etRemark.setHint("请输入通过原因");
        }

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkDialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or spaces-only remark shows a toast and keeps the dialog open; only a
                // non-empty remark sends the request and closes it.
                if(!TextUtils.isEmpty(etRemark.getText().toString().trim())){
                    if(type == 1){
                        acceptCheck("2", etRemark.getText().toString().trim());
                    }
                    else{
                        acceptCheck("1", etRemark.getText().toString().trim());
                    }
                    remarkDialog.dismiss();
                }
                else{
                    ToastUtils.show("请输入原因");
                }
            }
        });
    }

    //驳回弹窗
    private void showApproveRejectDialog(){
        // Options A to E copy their button text into rejectReason, and option F clears it and
        // shows the text box. A new dialog is inflated each time, but rejectReason and isOther
        // live on the activity and are reset by the dismiss listener.
        Dialog remarkDialog = new Dialog(this, R.style.DialogTheme);
        View remarkView = View.inflate(this, R.layout.dialog_select_reject_reason_layout, null);
        remarkDialog.setContentView(remarkView);
        Window remarkDialogWindow = remarkDialog.getWindow();
        remarkDialogWindow.setGravity(Gravity.CENTER);
        remarkDialogWindow.setWindowAnimations(R.style.pop_animation);
        remarkDialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        remarkDialog.show();

        RadioGroup radioGroup = remarkView.findViewById(R.id.dialog_rejectseason_group);
        RadioButton rdoBtnA = remarkView.findViewById(R.id.dialog_rejectseason_a);
        RadioButton rdoBtnB = remarkView.findViewById(R.id.dialog_rejectseason_b);
        RadioButton rdoBtnC = remarkView.findViewById(R.id.dialog_rejectseason_c);
        RadioButton rdoBtnD = remarkView.findViewById(R.id.dialog_rejectseason_d);
        RadioButton rdoBtnE = remarkView.findViewById(R.id.dialog_rejectseason_e);
        RadioButton rdoBtnF = remarkView.findViewById(R.id.dialog_rejectseason_f);

        EditText etRemark = remarkView.findViewById(R.id.dialog_input_approve_layout_remark);
        TextView cancleBtn = remarkView.findViewById(R.id.dialog_input_approve_layout_cancle);
        TextView confirmBtn = remarkView.findViewById(R.id.dialog_input_approve_layout_confirm);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.dialog_rejectseason_a:
                        // The button's own text is the reason sent, so changing that text in the
                        // layout changes what the server receives.
                        rejectReason = rdoBtnA.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;

                    case R.id.dialog_rejectseason_b:
                        rejectReason = rdoBtnB.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;

                    case R.id.dialog_rejectseason_c:
                        rejectReason = rdoBtnC.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;

                    case R.id.dialog_rejectseason_d:
                        rejectReason = rdoBtnD.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;

                    case R.id.dialog_rejectseason_e:
                        rejectReason = rdoBtnE.getText().toString().trim();
                        isOther = false;
                        etRemark.setVisibility(View.GONE);
                        break;

                    case R.id.dialog_rejectseason_f:
                        // Clears any earlier preset, so confirming with option F and an empty box
                        // is refused instead of sending the old preset.
                        rejectReason = "";
                        isOther = true;
                        etRemark.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        remarkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs after cancel and after a confirm alike. On confirm acceptCheck has already
                // been called with the reason, so the reset only affects the next opening.
                isOther = false;
                rejectReason = "";
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkDialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With free text the box is read at confirm time; for example "  " trims to empty
                // and shows the toast.
                if(isOther){
                    rejectReason = etRemark.getText().toString().trim();
                    if(!TextUtils.isEmpty(rejectReason)){
                        acceptCheck("2", rejectReason); //驳回
                        remarkDialog.dismiss();
                    }
                    else{
                        ToastUtils.show("请输入驳回原因");
                    }
                }
                else{
                    // With nothing checked, rejectReason is null or "" and the confirm shows
                    // "choose a reason".
                    if(!TextUtils.isEmpty(rejectReason)){
                        acceptCheck("2", rejectReason); //驳回
                        remarkDialog.dismiss();
                    }
                    else{
                        ToastUtils.show("请选择驳回原因");
                    }
                }
            }
        });
    }

    /**
     * The chosen date is formatted as yyyy-MM-dd by MyUtils from its millisecond value. The
     * picker's range starts at the current time, and the picker opens on the current time.
     */
    private void showDatePickerView() {
        TimePickerView pvTime = new TimePickerBuilder(CheckManagerActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Overwrites the field directly; save and submit read this text, so the picker is
                // the only way the date changes on screen.
                tvCheckDate.setText(MyUtils.transferLongToDate("yyyy-MM-dd", date.getTime()));
            }
        })
                .setTitleText("日期选择")//标题文字
                .setTitleColor(getResources().getColor(R.color.text_color))//标题文字颜色
                .setTitleSize(16)//标题文字大小
                .setSubCalSize(15)//确定和取消文字大小
                .setDividerColor(getResources().getColor(R.color.color_717788))
                .setTextColorCenter(getResources().getColor(R.color.text_color))//设置选中项文字颜色
                .setContentTextSize(14)
                .setRangDate(Calendar.getInstance(), null)
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    //删除选中的图片文件或者其它文件
    private void deletePicDialog(int file_position, int type) {
        // Types 1 and 2 remove one position from a grid list and its URL list together; for
        // example, deleting position 1 of [a, b, c] leaves [a, c] in both. Types 3 to 5 ignore the
        // position and empty a single slot. Nothing is sent to the server: the URL only drops out
        // of the next save or submit.
        Dialog deleteDialog = new Dialog(this, R.style.DialogTheme);
        View deleteView = View.inflate(this, R.layout.layout_delete_pic_dialog, null);
        deleteDialog.setContentView(deleteView);
        Window deleteDialogWindow = deleteDialog.getWindow();
        deleteDialogWindow.setGravity(Gravity.CENTER);
        deleteDialogWindow.setWindowAnimations(R.style.pop_animation);
        deleteDialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        deleteDialog.show();

        TextView cancleBtn = deleteView.findViewById(R.id.layout_delete_pic_dialog_cancle);
        TextView confirmBtn = deleteView.findViewById(R.id.layout_delete_pic_dialog_confirm);

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == 1){ //提交资料
                    formFilePaths.remove(file_position); //删除选中的图片或者文件
                    checkImg.remove(file_position);
                    formFileAdapter.setData(formFilePaths);
                }
                else if(type == 2){ //调试
                    recordFilePaths.remove(file_position); //删除选中的图片或者文件
                    debugImg.remove(file_position);
                    recordFileAdapter.setData(recordFilePaths);
                }
                else if(type == 3){ //光伏计量表
                    // Setting "" makes the slot empty again, so the next click captures a new
                    // photo and submit stops at this slot until it is replaced.
                    photovoltaicImg = "";
                    ivVoltaic.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvVoltaic.setVisibility(View.VISIBLE);
                }
                else if(type == 4){ //更换后计量表
                    afterChangeImg = "";
                    ivAfterChange.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvAfterChange.setVisibility(View.VISIBLE);
                }
                else if(type == 5){ //逆变器正常发电
                    inverterImg = "";
                    ivInverter.setImageResource(R.mipmap.sj_app_select_pic_icon);
                    tvInverter.setVisibility(View.VISIBLE);
                }

                deleteDialog.dismiss();
            }
        });
    }

    //打开弹窗选择文件类型，拍照/文件
    private void selectFileTypeDialog(int type) {
        // Bottom dialog offering the camera or the file picker. Both options store the grid type
        // in takePhotoType before leaving, so the result later goes to the grid that was tapped.
        Dialog selectFileDialog = new Dialog(this, R.style.DialogTheme);
        View selectFileView = View.inflate(this, R.layout.layout_select_filetype_dialog, null);
        selectFileDialog.setContentView(selectFileView);
        Window selectFileDialogWindow = selectFileDialog.getWindow();
        selectFileDialogWindow.setGravity(Gravity.BOTTOM);
        selectFileDialogWindow.setWindowAnimations(R.style.pop_animation);
        selectFileDialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        selectFileDialog.show();

        TextView picBtn = selectFileView.findViewById(R.id.layout_select_filetype_dialog_pic);
        TextView fileBtn = selectFileView.findViewById(R.id.layout_select_filetype_dialog_file);
        TextView cancleBtn = selectFileView.findViewById(R.id.layout_select_filetype_dialog_cancle);

        picBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoType = type; //1-验收单，2-调试
                // takePhotoType is set before requestCamera because the upload reads it when it
                // starts, after the capture returns.
                requestCamera();
                selectFileDialog.dismiss();
            }
        });

        fileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoType = type; //1-验收单，2-调试
                // The picker's result comes back under request code 101 with a "fileList" extra,
                // which onActivityResult handles.
                startActivityForResult(new Intent(CheckManagerActivity.this, FileSelectActivity.class)
                        .putExtra("type", 2), 101);
                selectFileDialog.dismiss();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFileDialog.dismiss();
            }
        });
    }

    /**
     * Opens the camera when all three permissions are granted; if any is missing it asks for all
     * three under code 320, and onRequestPermissionsResult continues from there.
     */
    private void requestCamera(){
        if(!checkPermission(this)){
            openCamera();

        }else {
            ActivityCompat.requestPermissions(this, permissions, 320);
        }
    }

    // 任一权限未授予时返回 true
    private boolean checkPermission(Activity context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

    }

    private void openCamera(){
        // The camera screen opens only when CAMERA is granted (always so below Android 6). Without
        // it the user is asked whether to request it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {//是否拥有权限
            showDialogTipUserRequestPermission();
        }else {
            // Request code 320 is also used for the permission request; the captured image comes
            // back under it with a "path" extra.
            startActivityForResult(new Intent(this, OrdinaryCameraPreviewActivity.class).putExtra("CameraModel",0),320);//动态获取了权限进行启动相机

        }
    }

    //提示对话框，只用于启用拍照权限
    private void showDialogTipUserRequestPermission() {
        // Cancel closes the whole activity, so any unsaved input on the form is dropped.
        new AlertDialog.Builder(this).setTitle("照相机或存储权限不可用").setMessage("拍照需要使用照相机权限，是否去开启？")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRequestPermission();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelable(false).show();
    }

    // 开始提交请求权限
    private void startRequestPermission(){
        // Asks for all three permissions again under the same code 320, so the same result handler
        // runs.
        ActivityCompat.requestPermissions(this, permissions,320);//没有权限就进行请求
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if(requestCode == 320 && grantResults.length > 0){
            // An interrupted request (empty results) does nothing. Only grantResults[0] is read,
            // which is CAMERA because it is first in the permissions array, so the storage results
            // do not decide anything. If camera is denied and no
            // rationale will be shown any more, the user is sent towards app settings; otherwise
            // the activity closes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //权限请求失败,只判断有没有开相机权限，有时其他权限开了没用
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    if (!showRequestPermission) {//权限still禁止，且不再提示
                        showDialogTipUserGoToAppSettting();
                    }else {
                        finish();
                    }
                }else {
                    // When the camera is granted, the capture screen opens directly under code
                    // 320, the same as the normal path.
                    startActivityForResult(new Intent(this, OrdinaryCameraPreviewActivity.class).putExtra("CameraModel",0),320);//申请权限进行启动相机
                }
            }
        }
    }

    // 提示已经禁止该权限，并且打开应用程序信息权限页面，需要用户自己打开拍照权限
    private void showDialogTipUserGoToAppSettting() {

        // Kept in the field and not cancelable, so the user must either open settings or close the
        // screen.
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

    //进入应用设置页面，由用户手动开启权限
    private void goToAppSetting() {
        // Opens this package's app details page under request code 123, so that onActivityResult
        // checks the camera again when the user returns.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A captured image path is not uploaded here; it is sent through mHandler as a "what 1"
        // message, so the upload starts after this callback returns.
        if (requestCode == 320) {
            if (data != null) {
                String imgPath = data.getStringExtra("path");
                if(!TextUtils.isEmpty(imgPath)){
                    Message message = new Message();
                    message.obj = imgPath;
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }
        }
        // Everything below except the settings return (123) needs result data, so any other result
        // without an Intent ends here.
        if(data == null && requestCode != 123){
            return;
        }
        // On return from settings, a camera still denied shows the settings prompt again, and this
        // repeats until it is granted or the user cancels. Below Android 6 nothing happens.
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSettting();
                }else { //申请权限成功
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    startActivityForResult(new Intent(CheckManagerActivity.this, OrdinaryCameraPreviewActivity.class).putExtra("CameraModel", 0), 320);//动态获取了权限进行启动相机
                }
            }
        } else if (requestCode == 101) { // 获取选择文件返回值
            // Each picked file is typed by its name and, when it has a local path, sent with arg1
            // set to that type. For example "a.xls" then "b.pdf" give arg1 1 then 2. A name with
            // none of these endings keeps whatever fileType held before.
            List<UploadPictureBean> fileList = data.getExtras().getParcelableArrayList("fileList");
            if (fileList != null && fileList.size() > 0) {
                for (int i = 0; i < fileList.size(); i++) {
                    if(fileList.get(i).getFileName().endsWith(".xls") || fileList.get(i).getFileName().endsWith(".xlsx")){
                        fileType = 1;
                    }
                    else if(fileList.get(i).getFileName().endsWith(".docx") || fileList.get(i).getFileName().endsWith(".doc")){
                        fileType = 3;
                    }
                    else if(fileList.get(i).getFileName().endsWith(".pdf")){
                        fileType = 2;
                    }
                    if (!TextUtils.isEmpty(fileList.get(i).getLocalPath())) { //上传文件
                        Message message = new Message();
                        message.obj = fileList.get(i).getLocalPath();
                        message.what = 2;
                        message.arg1 = fileType;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Created during field setup without a Looper, so it is bound to the thread that builds the
     * activity. Message 1 uploads a camera image and message 2 uploads a picked file; other codes
     * are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            if (msg.what == 1) {
                uploadImg(new File(path), 1); //图片
            } else if (msg.what == 2) {
                // Puts this file's own type back before uploadImg copies fileType, so files queued
                // together each keep their own type.
                fileType = msg.arg1; //该文件自己的类型
                uploadImg(new File(path), 2); //文件
            }
        }
    };

    /**
     * @param file 要上传的文件
     * @param type 上传文件的类型
     */
    private void uploadImg(final File file, int type) {
        showLoadingDialog();
        final int photoType = takePhotoType;
        final int uploadFileType = fileType;

        RequestBody requestBody;
        if(type == 1){
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fileType", "")
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .build();
        }
        else{
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fileType", "")
                    .addFormDataPart("file", file.getName(), RequestBody.create(null, file))
                    .build();
        }

        Request request = new Request.Builder()
                .url(Urls.UPLOAD_FILE_URL)
                .post(requestBody)
                .build();
        // Each upload builds its own OkHttpClient, so uploads share no client settings or
        // connections.
        OkHttpClient okHttpClient = new OkHttpClient();
        // Callbacks run on an OkHttp worker thread, so list and view changes and toasts below are
        // wrapped in Runableutils.mainthread. A failure or a non-zero code closes the loading
        // dialog and tells the user; nothing is added.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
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
                // The body is read as a string and parsed by FileBean.parse. A null result or a
                // non-zero code only shows the retry toast and adds nothing.
                String result = response.body().string();
                final FileBean resultBean = FileBean.parse(result);
                if (resultBean != null && resultBean.getCode() == 0) {
                    Runableutils.mainthread(new Runnable() {
                        @Override
                        public void run() {

                            // photoType is takePhotoType as it was when this upload started, so
                            // the result goes to the slot it was taken for.
                            if (photoType == 1) { //验收单
                                UploadPictureBean uploadPictureBean = new UploadPictureBean();
                                uploadPictureBean.setImgUrl(resultBean.getData());
                                // A camera capture is deleted locally once its upload succeeds,
                                // while a picked file is left in place; the grid type is 4 for
                                // photos.
                                if(type == 1){
                                    if(file != null){
                                        file.delete();
                                    }
                                    uploadPictureBean.setFileType(4);
                                }
                                else{
                                    // For picked files the grid type is the one onActivityResult
                                    // found for this file's name.
                                    uploadPictureBean.setFileType(uploadFileType);
                                }
                                // The URL is appended to both the grid list and checkImg in the
                                // same step, so their positions stay aligned for deletion.
                                formFilePaths.add(uploadPictureBean);
                                checkImg.add(resultBean.getData());
                                formFileAdapter.setData(formFilePaths);
                            } else if(photoType == 2){ //调试
                                UploadPictureBean uploadPictureBean = new UploadPictureBean();
                                uploadPictureBean.setImgUrl(resultBean.getData());
                                if(type == 1){
                                    if(file != null){
                                        file.delete();
                                    }
                                    uploadPictureBean.setFileType(4);
                                }
                                else{
                                    uploadPictureBean.setFileType(uploadFileType);
                                }
                                // Same pairing for debug records, so recordFilePaths and debugImg
                                // stay aligned.
                                recordFilePaths.add(uploadPictureBean);
                                debugImg.add(resultBean.getData());
                                recordFileAdapter.setData(recordFilePaths);
                            } else if(photoType == 3){ //光伏计量表
                                if(file != null){
                                    file.delete();
                                }
                                // A single slot is overwritten, so a new upload replaces the
                                // previous URL in the next save or submit.
                                photovoltaicImg = resultBean.getData();
                                Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivVoltaic);
                                tvVoltaic.setVisibility(View.GONE);
                            } else if(photoType == 4){ //更换后计量表
                                if(file != null){
                                    file.delete();
                                }
                                afterChangeImg = resultBean.getData();
                                Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivAfterChange);
                                tvAfterChange.setVisibility(View.GONE);
                            } else if(photoType == 5){ //逆变器正常发电
                                if(file != null){
                                    file.delete();
                                }
                                inverterImg = resultBean.getData();
                                Glide.with(getApplicationContext()).load(resultBean.getData()).into(ivInverter);
                                tvInverter.setVisibility(View.GONE);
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

    @Override
    public boolean onLongClick(View view) {
        // Each image offers deletion only when it holds a URL, and that long press is consumed so
        // no click (the preview) follows on release. Position 0 is a placeholder, since single
        // slots have no index.
        int id = view.getId();
        // Views other than the three image slots, and slots that are still empty, fall through to
        // return false, so their normal click still runs.
        if(id != R.id.activity_check_manager_layout_afterchange_pic){
            if(id != R.id.activity_check_manager_layout_inverter_pic){
                if(id == R.id.activity_check_manager_layout_voltaic_pic){
                    if(!TextUtils.isEmpty(photovoltaicImg)){
                        deletePicDialog(0, 3);
                        return true;
                    }
                }
            }
            else if(!TextUtils.isEmpty(inverterImg)){
                deletePicDialog(0, 5);
                return true;
            }
        }
        else if(!TextUtils.isEmpty(afterChangeImg)){
            deletePicDialog(0, 4);
            return true;
        }
        return false;
    }
}
