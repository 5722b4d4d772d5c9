/*
 * Shows a user guide with two tabs. Each tab is a BuildGuideFragment given a type argument, and
 * the tabs follow a pager fed by StrictCarTabFragmentAdapter. Labels and fragments are paired by
 * index, so the first label goes with type 1 and the second with type 2.
 */
package com.quarilor.newenergy.fragment.my.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.adapter.StrictCarTabFragmentAdapter;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.fragment.my.fragment.BuildGuideFragment;

import java.util.ArrayList;

public class UserGuideActivity extends BaseActivity {
    @BindView(R.id.layout_app_title_page_tv)
    TextView tvTitle;
    @BindView(R.id.layout_app_title_page_back_iv)
    ImageView ivBack;
    @BindView(R.id.xtablayout)
    XTabLayout xtab;
    @BindView(R.id.viewPage)
    ViewPager viewPager;
    private ArrayList<String> title;
    private ArrayList<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_gudie_layout;
    }

    @Override
    protected void initData() {
        tvTitle.setText("用户引导");
        title = new ArrayList<>();
        title.add("施工工程管理");
        title.add("物料收发管理");
        fragments = new ArrayList<>();
        BuildGuideFragment fragment1 = new BuildGuideFragment();
        Bundle bundle = new Bundle();
        // This uses the key type, not the typeId key that HistoryListActivity passes to its list
        // fragments.
        bundle.putInt("type", 1);
        fragment1.setArguments(bundle);
        fragments.add(fragment1);
        BuildGuideFragment fragment2 = new BuildGuideFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 2);
        fragment2.setArguments(bundle1);
        fragments.add(fragment2);

        StrictCarTabFragmentAdapter strictCarTabFragmentAdapter = new StrictCarTabFragmentAdapter(getSupportFragmentManager(), title, fragments, this);
        viewPager.setAdapter(strictCarTabFragmentAdapter);
        // Two pages and a limit of 2 keep both guide fragments alive across tab switches.
        viewPager.setOffscreenPageLimit(2);
        // This is called after the adapter is set so the tabs match the pages already in place.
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
