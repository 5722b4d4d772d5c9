package com.quarilor.newenergy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.fragment.buildengine.activity.UserInstallActivity;
import com.quarilor.newenergy.fragment.home.fragment.HomeProjectFragment;
import com.quarilor.newenergy.fragment.materialrecover.activity.PickingApplyActivity;
import com.quarilor.newenergy.fragment.my.fragment.HomeMyFragment;

/**
 * Main screen after login. It hosts the two tabs, HomeProjectFragment (首页) and HomeMyFragment
 * (我的), and the "新建项目" entry, which opens the first stage of a new project in either flow
 * (施工工程管理: UserInstallActivity; 物料收发管理: PickingApplyActivity), started with no extras so
 * that the stage screen opens as a new form.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG_HOME = "main_tab_home";
    private static final String TAG_MY = "main_tab_my";

    TextView tvHomeTab, tvMyTab, tvNewProject;

    private Fragment homeFragment, myFragment;
    /**
     * 0 = 首页, 1 = 我的
     */
    private int currentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_layout;
    }

    @Override
    protected void initData() {
        tvHomeTab = findViewById(R.id.activity_main_layout_home_tab);
        tvMyTab = findViewById(R.id.activity_main_layout_my_tab);
        tvNewProject = findViewById(R.id.activity_main_layout_new_project);

        // After a re-creation the fragment manager already holds both tabs; reuse them.
        FragmentManager manager = getSupportFragmentManager();
        homeFragment = manager.findFragmentByTag(TAG_HOME);
        myFragment = manager.findFragmentByTag(TAG_MY);
        FragmentTransaction transaction = manager.beginTransaction();
        if (homeFragment == null) {
            homeFragment = new HomeProjectFragment();
            transaction.add(R.id.activity_main_layout_container, homeFragment, TAG_HOME);
        }
        if (myFragment == null) {
            myFragment = new HomeMyFragment();
            transaction.add(R.id.activity_main_layout_container, myFragment, TAG_MY);
        }
        transaction.commitNow();
        selectTab(0);
    }

    @Override
    protected void initListener() {
        tvHomeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        tvMyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        tvNewProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewProjectDialog();
            }
        });
    }

    /**
     * Shows one tab and hides the other; the tab buttons take the accent colour when selected.
     */
    private void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tab == 0) {
            transaction.hide(myFragment).show(homeFragment);
        } else {
            transaction.hide(homeFragment).show(myFragment);
        }
        transaction.commitAllowingStateLoss();

        tvHomeTab.setTextColor(getResources().getColor(tab == 0 ? R.color.order_blue : R.color.color_b2));
        tvMyTab.setTextColor(getResources().getColor(tab == 1 ? R.color.order_blue : R.color.color_b2));
    }

    /**
     * 新建项目: choose the flow, then open its first stage as a new form (no extras).
     */
    private void showNewProjectDialog() {
        final String[] items = {"施工工程管理", "物料收发管理"};
        new AlertDialog.Builder(this)
                .setTitle("新建项目")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            //施工工程管理 1-用户安装条件审核
                            startActivity(new Intent(MainActivity.this, UserInstallActivity.class));
                        } else {
                            //物料收发管理 1-领料申请
                            startActivity(new Intent(MainActivity.this, PickingApplyActivity.class));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
