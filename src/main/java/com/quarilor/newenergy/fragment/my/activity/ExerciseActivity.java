/*
 * Shows a fixed title and loads an agreement page from the server root into a WebView with
 * JavaScript turned on. The back icon closes the screen.
 */
package com.quarilor.newenergy.fragment.my.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.http.Urls;
import com.quarilor.newenergy.utils.AppUtils;

public class ExerciseActivity extends BaseActivity {
    @BindView(R.id.layout_app_title_page_tv)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise;
    }

    @Override
    protected void initData() {
        tvTitle.setText("用户协议及隐私政策");
        webView.getSettings().setJavaScriptEnabled(true);
        // Link taps are routed back into this same WebView, so navigation stays inside the screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The page address is Urls.SITE_ROOT with a fixed path appended, so it follows whatever
        // root that constant holds.
        webView.loadUrl(Urls.SITE_ROOT + "/admin/html/agreement.html");
    }

    @Override
    protected void initListener() {

    }

    @OnClick({
            R.id.layout_app_title_page_back_iv
    })
    public void onViewClicked(View view) {
        // When AppUtils.isClickable(1) returns false, the tap is dropped and the screen stays
        // open.
        if (!AppUtils.isClickable(1)){
            return;
        }
        switch (view.getId()) {
            case R.id.layout_app_title_page_back_iv:
                finish();
                break;
        }
    }
}
