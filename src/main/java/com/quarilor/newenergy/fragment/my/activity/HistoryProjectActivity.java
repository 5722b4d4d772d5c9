/*
 * Shows a project list split into three tabs, each an AllProjectFragment given a type argument,
 * with a search box above them. Typing in the box posts the current text as the keyword of a
 * ProjectParamsBean on the default EventBus. The search therefore reaches whatever subscribes to
 * that type, not a fragment directly. The screen title comes from the launching intent.
 */
package com.quarilor.newenergy.fragment.my.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.adapter.StrictCarTabFragmentAdapter;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.fragment.my.bean.ProjectParamsBean;
import com.quarilor.newenergy.fragment.my.fragment.AllProjectFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HistoryProjectActivity extends BaseActivity {
    @BindView(R.id.layout_app_title_page_tv)
    TextView tvTitle;
    @BindView(R.id.layout_app_title_page_back_iv)
    ImageView ivBack;
    @BindView(R.id.activity_history_project_layout_search_content)
    EditText editContent;
    @BindView(R.id.activity_history_project_layout_cancle)
    TextView tvCancle;
    @BindView(R.id.xtablayout)
    XTabLayout xtab;
    @BindView(R.id.viewPage)
    ViewPager viewPager;
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;
    private String title;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_project_layout;
    }

    @Override
    protected void initData() {
        // The title is read from the title extra. If the launcher leaves it out, the title text
        // ends up empty.
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        titles = new ArrayList<>();

        titles.add("全部项目");
        titles.add("在办项目");
        titles.add("历史项目");
        fragments = new ArrayList<>();
        // Tab order and type values differ: tab 0 gets type 2, tab 1 gets type 0 and tab 2 gets
        // type 1, each matching its label by index.
        AllProjectFragment fragment0 = new AllProjectFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        fragment0.setArguments(bundle2);
        fragments.add(fragment0);
        AllProjectFragment fragment1 = new AllProjectFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("type", 0);
        fragment1.setArguments(bundle0);
        fragments.add(fragment1);
        AllProjectFragment fragment2 = new AllProjectFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        fragment2.setArguments(bundle1);
        fragments.add(fragment2);

        StrictCarTabFragmentAdapter strictCarTabFragmentAdapter = new StrictCarTabFragmentAdapter(getSupportFragmentManager(), titles, fragments, this);
        viewPager.setAdapter(strictCarTabFragmentAdapter);
        // With three pages, a limit of 3 keeps every fragment alive once it is created, so none is
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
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
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the box also goes through the text watcher, so it posts an empty
                // keyword.
                editContent.setText("");
            }
        });
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke creates a fresh bean carrying the whole current text, not just
                // the change; typing abc posts a, then ab, then abc.
                ProjectParamsBean projectParamsBean = new ProjectParamsBean();
                // Only the keyword field is set here. The bean's other fields keep their defaults.
                projectParamsBean.setKeyword(charSequence.toString());
                EventBus.getDefault().post(projectParamsBean);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
