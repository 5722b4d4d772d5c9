/*
 * Lets the user pick one document from external storage and hands it back to the screen that
 * started this one. Once storage read permission is granted, findFileTask runs doSearch on a
 * background thread over the storage root, and doSearch collects matching files into foundList.
 * onPostExecute then moves those files into fileList, which is the list the adapter shows. A
 * denied permission either closes the screen or, when the system will no longer ask, sends the
 * user to the app settings page and rescans on return. Tapping a row toggles it and clears every
 * other row, and the title operation button returns the selected entries under "fileList" with
 * RESULT_OK.
 */
package com.quarilor.newenergy.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.adapter.FileSelectionAdapter;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.bean.UploadPictureBean;
import com.quarilor.newenergy.utils.AppUtils;
import com.quarilor.newenergy.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSelectActivity extends BaseActivity {
    @BindView(R.id.layout_app_title_page_tv)
    TextView tvTitle;
    @BindView(R.id.layout_app_title_page_operation_tv)
    TextView tvSelectFileNum;
    @BindView(R.id.activity_file_selection_layout_lv)
    ListView fileLv;
    /**
     * All three checks (before scanning and in both result callbacks) look only at permissions[0],
     * the read permission, although both permissions are requested together.
     */
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private FileSelectionAdapter fileSelectionAdapter;
    private List<UploadPictureBean> fileList = new ArrayList<>();
    // Filled by the background scan and handed to fileList on the UI thread.
    private List<UploadPictureBean> foundList = new ArrayList<>();
    /**
     * Read from the "type" extra, default 0: a value of 1 limits the scan to .xls and .xlsx files,
     * and any other value also admits .pdf, .doc and .docx.
     */
    private int type;
    private String filePath = Environment.getExternalStorageDirectory().toString() + File.separator;//sd卡的根目录
    private List<UploadPictureBean> selectedList = new ArrayList<>();//存放选中的文档

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_selection_layout;
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type",0);
        tvTitle.setText("选择文件");
        // The counter shows selected out of a maximum of one, because the click handler keeps at
        // most a single row selected.
        tvSelectFileNum.setText("选择(0/1)");
        tvSelectFileNum.setVisibility(View.VISIBLE);
        fileSelectionAdapter = new FileSelectionAdapter(FileSelectActivity.this , fileList);
        fileLv.setAdapter(fileSelectionAdapter);
        // The scan starts here only when read access is already granted; otherwise it starts later
        // from onRequestPermissionsResult or onActivityResult.
        int check = ContextCompat.checkSelfPermission(FileSelectActivity.this, permissions[0]);
        if (check == PackageManager.PERMISSION_GRANTED) {//获取读写sd的权限
            new findFileTask().execute("");
        }else {
            // Request code 320 is what onRequestPermissionsResult matches to recognise this
            // request.
            ActivityCompat.requestPermissions(FileSelectActivity.this, permissions, 320);
        }

    }

    private AlertDialog dialog;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array is ignored, so the screen stays open with an empty list.
        if (requestCode == 320 && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again, which leaves the settings page as the only way to
                    // grant access; a plain denial closes the screen instead.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        // 用户选择了不再询问，提示去设置页面开启权限
                        showDialogTipUserGoToAppSettting();
                    } else finish();
                } else new findFileTask().execute("");
            }
        }
    }

    /**
     * The dialog is kept in a field so onActivityResult can dismiss it after access is granted. It
     * is not cancelable, so the user must either open settings or leave the screen.
     */
    private void showDialogTipUserGoToAppSettting() {
        dialog = new AlertDialog.Builder(this)
                .setTitle("相机权限不可用")
                .setMessage("请在-应用设置-权限-中打开相机权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener()  {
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
     * Opens this app's system details page; request code 123 makes onActivityResult check the
     * permission again when the user comes back.
     */
    private void goToAppSetting() {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 320) {
            new findFileTask().execute("");
        }
        // On return from settings: if access is still denied the prompt dialog opens again, and if
        // it is granted the dialog closes and a scan starts.
        if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserGoToAppSettting();
            } else {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                new findFileTask().execute("");
            }
        }

    }

    @Override
    protected void initListener() {
        fileSelectionAdapter.setOnFileClicke(new FileSelectionAdapter.OnFileClicke() {
            @Override
            public void onFileClicke(int position) {
                // A single pass toggles the tapped row and clears all the others. For example,
                // tapping row 2 while row 0 is selected leaves only row 2 selected, and tapping
                // row 2 again leaves no row selected.
                for(int i = 0; i < fileList.size(); i++){
                    if(i == position){
                        if(fileList.get(i).isSelected()){
                            fileList.get(i).setSelected(false);
                        }else {
                            fileList.get(i).setSelected(true);
                        }
                    }else {
                        fileList.get(i).setSelected(false);
                    }
                }
                // Updates the counter from the tapped row alone, which is enough because no other
                // row can still be selected.
                if(fileList.get(position).isSelected()){
                    tvSelectFileNum.setText("选择(1/1)");
                }else {
                    tvSelectFileNum.setText("选择(0/1)");
                }
                fileSelectionAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.layout_app_title_page_back_iv, R.id.layout_app_title_page_operation_tv})
    public void onViewClicked(View view) {
        // AppUtils.isClickable(1.0f) gates repeated taps, and the click is dropped when it returns
        // false.
        if (!AppUtils.isClickable(1.0f)) return;
        switch (view.getId()) {
            case R.id.layout_app_title_page_back_iv:
                finish();
                break;
            case R.id.layout_app_title_page_operation_tv://点击选择并完成
                // An empty list gets a different toast from a list in which nothing is selected.
                if (fileList != null && fileList.size() > 0) {
                    int selectNum = 0;
                    for (int j = 0; j < fileList.size(); j++) {
                        if (fileList.get(j).isSelected()) {
                            selectNum++;
                            selectedList.add(fileList.get(j));
                        }
                    }
                    if (selectNum > 0) {
                        // Reuses the launching Intent as the result, so extras the caller sent,
                        // such as "type", come back alongside "fileList".
                        Intent intent = getIntent();
                        // The cast holds because selectedList is initialised as an ArrayList.
                        intent.putParcelableArrayListExtra("fileList", (ArrayList<? extends Parcelable>) selectedList);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.show("请选择要上传的文件");
                    }
                }else {
                    ToastUtils.show("暂无可上传的文件");
                }
                break;
        }
    }

    /**
     * 粗粒度的搜索路径
     *
     * @param path
     *            子目录路径
     */
    private void doSearch(String path) {
        // The walk is depth-first: each subdirectory is searched fully before the loop moves on,
        // and matches are added to foundList in that order. A missing path, a plain file, an empty
        // directory or a directory that listFiles cannot read (returning null) adds nothing.
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    doSearch(f.getPath());
                } else {
                    // Suffix matching with endsWith is case-sensitive, so a file named report.XLSX
                    // is not found under either type.
                    if(type == 1){
                        //只搜索表格文件
                        if(f.getName().endsWith(".xls") || f.getName().endsWith(".xlsx")){
                            try{
                                UploadPictureBean uploadPictureBean = new UploadPictureBean();
                                uploadPictureBean.setFileName(f.getName());
                                uploadPictureBean.setLocalPath(f.getAbsolutePath());
                                foundList.add(uploadPictureBean);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }else {
                        if (f.getName().endsWith(".pdf") || f.getName().endsWith(".docx") || f.getName().endsWith(".xls")
                                || f.getName().endsWith(".xlsx") || f.getName().endsWith(".doc")) {
                            try{
                                UploadPictureBean uploadPictureBean = new UploadPictureBean();
                                uploadPictureBean.setFileName(f.getName());
                                uploadPictureBean.setLocalPath(f.getAbsolutePath());
                                foundList.add(uploadPictureBean);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the loading dialog on screen for the whole scan. Each execute call runs a fresh scan
     * whose results are appended to fileList.
     */
    public class findFileTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread and fills foundList; the adapter's list takes the entries only
            // in onPostExecute, on the UI thread.
            doSearch(filePath);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            dismissLoadingDialog();
            // Appends to the adapter's list and then clears foundList, so the next scan starts
            // from an empty buffer.
            fileList.addAll(foundList);
            foundList.clear();
            fileSelectionAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Bound to the thread that creates the activity. It redraws the list when it receives a
     * message whose what is 1, which is the message MyThread sends after its scan.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                fileSelectionAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Scans on a plain thread instead of findFileTask and then signals handler, which does the
     * redraw on its own thread.
     */
    public class MyThread extends Thread {
        public void run() {
            super.run();

            doSearch(filePath);

            Message m = new Message();
            m.what = 1;
            m.obj = 1;
            // inform Handler to update UI in UI-Thread
            handler.sendMessage(m);
        }
    }
}
