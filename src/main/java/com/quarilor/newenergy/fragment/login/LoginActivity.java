/*
 * Login screen: checks the typed account, the password and the agreement box, posts the
 * credentials and, on success, stores the returned token and user role and moves to MainActivity.
 * Visitor login sends credentials from string resources through the same accountLogin path. The
 * other two clicks only open the reset-password and agreement screens.
 */
package com.quarilor.newenergy.fragment.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.activity.MainActivity;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.fragment.my.activity.ExerciseActivity;
import com.quarilor.newenergy.http.HttpFacory;
import com.quarilor.newenergy.http.NetworkCallback;
import com.quarilor.newenergy.http.Urls;
import com.quarilor.newenergy.utils.AppUtils;
import com.quarilor.newenergy.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.activity_login_username)
    EditText editUsername;
    @BindView(R.id.activity_login_password)
    EditText editPassword;
    @BindView(R.id.activity_login_agreement_checkbox)
    CheckBox ckAgreement;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * These four ids are the ones the binding gives listeners; any other id falls to the empty
     * default.
     */
    @OnClick({R.id.activity_login_visitor_login, R.id.activity_login_reset_password, R.id.activity_login_app, R.id.activity_login_agreement_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_login_app:
                // Checks run in the order account, password, agreement, and only the first failure
                // is shown: with both fields empty the user sees just the account prompt.
                if (TextUtils.isEmpty(AppUtils.getTextViewString(editUsername))) {
                    AppUtils.showToast("请输入账号！");
                    return;
                }
                if (TextUtils.isEmpty(AppUtils.getTextViewString(editPassword))) {
                    AppUtils.showToast("请输入密码！");
                    return;
                }
                if (ckAgreement.isChecked()) {
                    accountLogin(AppUtils.getTextViewString(editUsername), AppUtils.getTextViewString(editPassword));
                } else {
                    AppUtils.showToast("请先阅读并同意用户服务协议及隐私政策");
                }
                break;
            case R.id.activity_login_visitor_login://游客登录
                // Visitor login skips the empty-field checks but still requires the agreement box.
                if (ckAgreement.isChecked()) {
                    accountLogin(getString(R.string.visitor_username), getString(R.string.visitor_password));
                } else {
                    AppUtils.showToast("请先阅读并同意用户服务协议及隐私政策");
                }
                break;
            case R.id.activity_login_reset_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.activity_login_agreement_tv:
                startActivity(new Intent(this, ExerciseActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void accountLogin(String name, String password) {
        // Both callbacks dismiss the loading dialog shown here, so every reply, success or error,
        // closes it.
        showLoadingDialog();
        AppUtils.hideKeyBoard(editPassword, this);

        // Credentials are sent as a map under the keys username and password.
        Map<String, Object> map = new HashMap<>();
        map.put("username", name);
        map.put("password", password);
        HttpFacory.create().doPost(LoginActivity.this, Urls.ACCOUNT_LOGIN, map, ResultBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean bean) {
                dismissLoadingDialog();
                // Only code 0 counts as success; any other code shows the server's msg and keeps
                // the user on this screen.
                if (bean.code == 0) {
                    AppUtils.showToast("登录成功!");
                    SharedPreferencesUtil.save(LoginActivity.this, "token", bean.getToken());
                    // The role is stored as text by concatenating it with an empty string.
                    SharedPreferencesUtil.save(LoginActivity.this, "userRole", bean.getUserRole() + "");
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen, so Back from MainActivity does not
                    // return to it.
                    finish();

                } else {
                    AppUtils.showToast(bean.msg);
                }
            }

            @Override
            public void error(int code, String error) {
                // The error code and message are ignored; the user sees one generic failure toast.
                dismissLoadingDialog();
                AppUtils.showToast("登录失败！");
            }
        });
    }
}
