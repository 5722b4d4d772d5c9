/*
 * Reset-password screen: validates account, phone, code and new password, asks the server to send
 * a verification code to the phone, and posts the reset as a JSON body. A successful code send
 * starts a 60-second countdown that keeps the get-code view unclickable and shows the seconds
 * left. The timer is created in initData and cancelled in onDestroy. A successful reset closes the
 * screen.
 */
package com.quarilor.newenergy.fragment.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.bean.LoginSubmitBean;
import com.quarilor.newenergy.bean.ResetPasswordBean;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.http.HttpFacory;
import com.quarilor.newenergy.http.NetworkCallback;
import com.quarilor.newenergy.http.Urls;
import com.quarilor.newenergy.utils.AppUtils;
import com.quarilor.newenergy.utils.ToastUtils;

import java.util.HashMap;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.layout_app_title_page_tv)
    TextView tvTitle;
    @BindView(R.id.activity_reset_password_layout_account)
    EditText editUserName;
    @BindView(R.id.activity_reset_password_layout_phone_number)
    EditText editPhone;
    @BindView(R.id.activity_reset_password_layout_check_code)
    EditText editCode;
    @BindView(R.id.activity_reset_password_layout_get_code)
    TextView tvGetCode;
    @BindView(R.id.activity_reset_password_layout_new_password)
    EditText editNewPassword;

    /**
     * Created once in initData, so it must exist before any send succeeds or onDestroy runs.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password_layout;
    }

    @Override
    protected void initData() {
        tvTitle.setText("重置密码");
        // 60000 ms in 1000 ms steps gives a countdown of about sixty ticks, one per second.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.layout_app_title_page_back_iv, R.id.activity_reset_password_layout_get_code, R.id.activity_reset_password_layout_submit})
    public void onViewClicked(View view) {
        // This gate runs before the switch, so a click on back, get-code or submit is dropped
        // whenever AppUtils.isClickable(1) returns false.
        if (!AppUtils.isClickable(1)) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_app_title_page_back_iv:
                finish();
                break;
            case R.id.activity_reset_password_layout_get_code://发送验证码
                // The phone is trimmed and must be 11 characters starting with 1. For example, "
                // 12345678901 " passes after trimming, while "1234" or "22345678901" gets the
                // invalid-number toast.
                if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
                    ToastUtils.show("请输入手机号");
                } else if (editPhone.getText().toString().trim().length() != 11 || !editPhone.getText().toString().trim().startsWith("1")) {
                    ToastUtils.show("请输入正确的手机号");
                } else {
                    sendCode();
                }
                break;
            case R.id.activity_reset_password_layout_submit://确认修改
                // Submit checks account, phone, phone format, code and new password in that order
                // and shows only the first failure.
                if (TextUtils.isEmpty(editUserName.getText().toString().trim())) {
                    ToastUtils.show("请输入账号");
                } else if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
                    ToastUtils.show("请输入手机号");
                } else if (editPhone.getText().toString().trim().length() != 11 || !editPhone.getText().toString().trim().startsWith("1")) {
                    ToastUtils.show("请输入正确的手机号");
                } else if (TextUtils.isEmpty(editCode.getText().toString().trim())) {
                    ToastUtils.show("请输入验证码");
                } else if (TextUtils.isEmpty(editNewPassword.getText().toString().trim())) {
                    ToastUtils.show("请输入新密码");
                } else {
                    resetPassword();
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        // The phone is appended to Urls.SEND_CODE rather than sent in the map, which stays empty.
        HttpFacory.create().doGet(ResetPasswordActivity.this, Urls.SEND_CODE + AppUtils.getTextViewString(editPhone), map, LoginSubmitBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean bean) {
                dismissLoadingDialog();
                if (bean.code == 0) {
                    AppUtils.showToast("已成功发送验证码，请注意查收！");
                    // The countdown starts only when the server returns code 0, so a failed send
                    // leaves the get-code view usable at once.
                    myCountDownTimer.start();
                } else {
                    AppUtils.showToast(bean.msg);
                }
            }

            @Override
            public void error(int code, String error) {
                dismissLoadingDialog();
                AppUtils.showToast("发送失败！");
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        showLoadingDialog();
        // Unlike login, the reset data goes as a Gson-serialised ResetPasswordBean rather than a
        // map. Every field is trimmed, and identity is always "0".
        ResetPasswordBean bean = new ResetPasswordBean();
        bean.setUsername(editUserName.getText().toString().trim());
        bean.setPhone(editPhone.getText().toString().trim());
        bean.setCode(editCode.getText().toString().trim());
        bean.setNewPw(editNewPassword.getText().toString().trim());
        bean.setIdentity("0");
        String json = new Gson().toJson(bean);

        HttpFacory.create().doPost(ResetPasswordActivity.this, Urls.RESET_PASSWORD, json, ResultBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean bean) {
                dismissLoadingDialog();
                if (bean.code == 0) {
                    AppUtils.showToast("重置密码成功，请重新登录！");
                    // Closing the screen returns the user to the screen that opened it, such as
                    // login, to sign in with the new password.
                    finish();
                } else {
                    AppUtils.showToast(bean.msg);
                }
            }

            @Override
            public void error(int code, String error) {
                dismissLoadingDialog();
                // The error text from the callback is shown as is.
                AppUtils.showToast(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen, so it no longer holds or updates it.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * 验证码倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setClickable(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Restores the original label and lets the user request another code.
            tvGetCode.setText("获取验证码");
            tvGetCode.setClickable(true);
        }
    }

}
