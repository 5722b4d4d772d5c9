package com.quarilor.newenergy.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout from getLayoutId(), binds the views through the
 * screen's _ViewBinding class, then calls initData() and initListener() in that order. It also
 * owns the one loading dialog a screen shows while a request runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The bound fields are not cleared on destroy: a request answered after the screen
        // closed may still touch them.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    /**
     * Shows the loading dialog. It may be called again while the dialog is already up (several
     * uploads at once); then nothing changes.
     */
    public void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(BaseActivity.this);
                    loadingDialog.setMessage("加载中...");
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * Hides the loading dialog. It may be called from any thread (the upload callbacks run on
     * OkHttp's worker threads) and when no dialog is showing.
     */
    public void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }
}
