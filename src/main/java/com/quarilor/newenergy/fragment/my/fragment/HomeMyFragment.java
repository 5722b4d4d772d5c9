/*
 * Shows the signed-in user's profile screen and routes its taps. After the view is bound, initView
 * shows or hides the form-list row from the stored userRole, and initData posts to
 * Urls.FIND_USERINFO through the factory's client and fills the account, name, dealer and photo
 * views from the reply. onViewClicked opens one activity per tapped item. The logout item opens a
 * confirm dialog that wipes the stored token and userRole before returning to the login screen.
 */
package com.quarilor.newenergy.fragment.my.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.base.BaseFragment;
import com.quarilor.newenergy.bean.ResultBean;
import com.quarilor.newenergy.fragment.login.LoginActivity;
import com.quarilor.newenergy.fragment.my.activity.ExerciseActivity;
import com.quarilor.newenergy.fragment.my.activity.HistoryListActivity;
import com.quarilor.newenergy.fragment.my.activity.HistoryProjectActivity;
import com.quarilor.newenergy.fragment.my.activity.UserGuideActivity;
import com.quarilor.newenergy.fragment.my.bean.UserInfoBean;
import com.quarilor.newenergy.http.HttpFacory;
import com.quarilor.newenergy.http.NetworkCallback;
import com.quarilor.newenergy.http.Urls;
import com.quarilor.newenergy.utils.AppUtils;
import com.quarilor.newenergy.utils.SharedPreferencesUtil;
import com.quarilor.newenergy.view.RoundImageView;

import java.util.HashMap;

public class HomeMyFragment extends BaseFragment {
    /**
     * These view fields are assigned by HomeMyFragment_ViewBinding and set back to null on unbind,
     * so they are usable only while the binding is live.
     */
    RelativeLayout rlHead;
    RoundImageView ivUserPhoto;
    TextView tvUserAccount;
    TextView tvUserName;
    TextView tvDealerName;
    TextView tvFormList;
    View viewFormList;

    @Override
    public void initView(View view) {
        // The role is kept as a string: "0" shows the form-list row and its divider, any other
        // non-empty value hides both, and an empty or missing role leaves them as the layout
        // declares.
        String userRoleMessage = SharedPreferencesUtil.getMessage(getContext(), "userRole", "");
        if (!TextUtils.isEmpty(userRoleMessage)) {
            if (userRoleMessage.equals("0")) {
                tvFormList.setVisibility(View.VISIBLE);
                viewFormList.setVisibility(View.VISIBLE);
            } else {
                tvFormList.setVisibility(View.GONE);
                viewFormList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
        getUserInfo();
    }

    @Override
    public void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_layout;
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels; getIdentifier returns 0 when the
     * name is not found, and getDimensionPixelSize then throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);

    }

    public void onViewClicked(View view) {
        // Returns before any screen opens whenever AppUtils.isClickable(1.0F) is false.
        if (!AppUtils.isClickable(1.0F)) {
            return;
        }
        switch (view.getId()) {
            case R.id.fragment_my_layout_form_list:
                startActivity(new Intent(getActivity(), HistoryListActivity.class));
                break;
            case R.id.fragment_my_layout_history_project:
                // The history screen receives its title text through the "title" extra.
                startActivity(new Intent(getActivity(), HistoryProjectActivity.class).putExtra("title", "历史项目"));
                break;
            case R.id.fragment_my_layout_userguide:
                startActivity(new Intent(getActivity(), UserGuideActivity.class));
                break;
            case R.id.fragment_my_layout_exitlogin:
                exitApp();
                break;
            case R.id.fragment_my_layout_agreement:
                startActivity(new Intent(getActivity(), ExerciseActivity.class));
                break;
        }
    }

    private void getUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        // The map is empty, so the request carries only the stored token; with no token saved, the
        // form doPost reads "username" from this map, throws, and shows its generic failure toast
        // instead of calling back.
        HttpFacory.create().doPost(getContext(), Urls.FIND_USERINFO, map, UserInfoBean.class, 0, new NetworkCallback() {
            @Override
            public void success(ResultBean baseBean) {
                // The form doPost hands every parsed reply other than code 106 to success, so a
                // non-zero code must be checked here and its msg shown.
                if (baseBean.code == 0) {
                    UserInfoBean userInfo = (UserInfoBean) baseBean.data;
                    if (userInfo != null) {
                        tvUserAccount.setText(userInfo.getUsername());
                        tvUserName.setText("用户名：" + userInfo.getName());
                        tvDealerName.setText(userInfo.getDealerName());
                        // The placeholder icon is shown until the image loads.
                        Glide.with(getContext()).load(userInfo.getUserImg())
                                .apply(new RequestOptions().placeholder(R.mipmap.sj_app_my_userphoto_icon))
                                .into(ivUserPhoto);                                                          //要显示到的ImageView控件
                    }
                } else {
                    AppUtils.showToast(baseBean.msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                AppUtils.showToast(msg);
            }
        });
    }

    private void exitApp() {
        // A new dialog is built on each logout tap, and its window is stretched to the full screen
        // width.
        Dialog exitDialog = new Dialog(getContext(), R.style.DialogTheme);
        View dialogView = View.inflate(getContext(), R.layout.layout_exit_app, null);
        exitDialog.setContentView(dialogView);
        Window window = exitDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.pop_animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        exitDialog.show();
        TextView exitCancle = dialogView.findViewById(R.id.layout_exit_app_dialog_cancle);
        TextView exitConfirm = dialogView.findViewById(R.id.layout_exit_app_dialog_confirm);
        exitCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing token and userRole makes later requests go out without a token header
                // and lets initView keep the layout's default rows; finish removes the current
                // activity so back does not return to it.
                exitDialog.dismiss();
                //数据清空
                SharedPreferencesUtil.save(getActivity(), "token", "");
                SharedPreferencesUtil.save(getActivity(), "userRole", "");
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
        });
    }
}
