/*
 * Shows a form list screen with two tabs. Each tab is a BuildListFragment told which list to show
 * through a typeId argument, and the tabs follow a pager fed by StrictCarTabFragmentAdapter. The
 * title list and the fragment list are paired by index, so the first label goes with typeId 2 and
 * the second with typeId 3.
 */
package com.quarilor.newenergy.fragment.my.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.adapter.StrictCarTabFragmentAdapter;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.fragment.my.fragment.BuildListFragment;
import com.quarilor.newenergy.view.NoScrollViewPager;

import java.util.ArrayList;

public class HistoryListActivity extends BaseActivity {
    @BindView(R.id.layout_app_title_page_tv)
    TextView tvTitle;
    @BindView(R.id.layout_app_title_page_back_iv)
    ImageView ivBack;
    @BindView(R.id.xtablayout)
    XTabLayout xtab;
    @BindView(R.id.viewPage)
    NoScrollViewPager viewPager;
    private ArrayList<String> title;
    private ArrayList<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        // This is the same layout as UserGuideActivity, so both screens bind the same view ids.
        return R.layout.activity_user_gudie_layout;
    }

    @Override
    protected void initData() {
        tvTitle.setText("表单列表");
        title = new ArrayList<>();
        title.add("施工工程管理");
        title.add("物料收发管理");
        fragments = new ArrayList<>();
        BuildListFragment fragment1 = new BuildListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeId",2);
        fragment1.setArguments(bundle);
        fragments.add(fragment1);
        BuildListFragment fragment2 = new BuildListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("typeId",3);
        fragment2.setArguments(bundle1);
        fragments.add(fragment2);

        StrictCarTabFragmentAdapter strictCarTabFragmentAdapter = new StrictCarTabFragmentAdapter(getSupportFragmentManager(), title, fragments, this);
        viewPager.setAdapter(strictCarTabFragmentAdapter);
        // A limit of 2 covers both pages, so neither fragment is torn down when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        // This runs after setAdapter so the tab strip is built from pages that already exist.
        xtab.setupWithViewPager(viewPager);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
