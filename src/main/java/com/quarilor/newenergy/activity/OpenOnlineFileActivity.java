/*
 * Loads a remote document address into a WebView and hands it to another app through ACTION_VIEW
 * whenever the WebView cannot render it or the user asks. initData reads the two extras, sets up
 * the WebView and its download listener, then loads the address. initListener wires the back arrow
 * and the operation button, and the button relies on fileUrl having been read in initData.
 * openWithOtherApp prefers the type guessed from the suffix by getMimeType and uses a MIME type it
 * is given only when the suffix yields none. onBackPressed steps through the WebView's own history
 * first, and onDestroy tears the WebView down.
 */
package com.quarilor.newenergy.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.utils.ToastUtils;

/**
 * Shows an uploaded document (.xls/.xlsx/.pdf/.doc/.docx). Extras: "fileName" (String, the title,
 * e.g. "EXCEL文件" or "Office文件") and "fileUrl" (String, the remote address). The address is
 * loaded in a WebView; what the WebView cannot show (it turns into a download) is handed to
 * another app with ACTION_VIEW, which "其他应用打开" also does. No result is returned.
 */
public class OpenOnlineFileActivity extends BaseActivity {

    TextView tvTitle, tvOperation, tvUrl;
    ImageView ivBack;
    WebView webView;

    private String fileName, fileUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_online_file_layout;
    }

    @Override
    protected void initData() {
        tvTitle = findViewById(R.id.layout_app_title_page_tv);
        tvOperation = findViewById(R.id.layout_app_title_page_operation_tv);
        ivBack = findViewById(R.id.layout_app_title_page_back_iv);
        tvUrl = findViewById(R.id.activity_open_online_file_layout_url_tv);
        webView = findViewById(R.id.activity_open_online_file_layout_webview);

        if (getIntent() != null) {
            fileName = getIntent().getStringExtra("fileName");
            fileUrl = getIntent().getStringExtra("fileUrl");
        }
        // A missing or empty "fileName" extra falls back to the generic title.
        tvTitle.setText(TextUtils.isEmpty(fileName) ? "查看文件" : fileName);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode scales a page wider than the screen down to
        // fit its width; zoom stays available by pinch because the on-screen buttons are hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // A plain WebViewClient keeps followed links inside this WebView instead of opening a
        // browser, which is what gives onBackPressed a history to step back through.
        webView.setWebViewClient(new WebViewClient());
        // A document the WebView cannot render arrives here as a download.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                openWithOtherApp(url, mimetype);
            }
        });

        // With no address the page stays blank and the operation button is hidden, so
        // openWithOtherApp is never offered an empty address; the return only leaves initData, and
        // initListener still runs afterwards.
        if (TextUtils.isEmpty(fileUrl)) {
            tvUrl.setText("文件地址为空");
            tvOperation.setVisibility(View.GONE);
            ToastUtils.show("文件地址为空");
            return;
        }
        tvUrl.setText(fileUrl);
        webView.loadUrl(fileUrl);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWithOtherApp(fileUrl, null);
            }
        });
    }

    /**
     * ACTION_VIEW on the remote address with the document's MIME type; falls back to a typeless
     * ACTION_VIEW (a browser) when no app takes the type.
     */
    private void openWithOtherApp(String url, String mimeType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The suffix wins over the type the download reports: a server sending
        // application/octet-stream for "report.pdf" still produces an intent typed
        // application/pdf.
        String type = getMimeType(url);
        if (TextUtils.isEmpty(type)) {
            type = mimeType;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(type)) {
            intent.setDataAndType(Uri.parse(url), type);
        } else {
            intent.setData(Uri.parse(url));
        }
        // The typed intent is tried first; if no app declares that type, a typeless ACTION_VIEW on
        // the same address is tried, and only when that also finds no app is the toast shown.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e1) {
                ToastUtils.show("未找到可以打开该文件的应用");
            }
        }
    }

    /**
     * MIME type from the file suffix (case-insensitive); null when unknown.
     */
    private String getMimeType(String url) {
        // The query is cut off first so that "a.pdf?t=1" still ends in ".pdf".
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // Lowercasing lets "REPORT.PDF" match the same branch as "report.pdf".
        String lower = path.toLowerCase();
        if (lower.endsWith(".pdf")) {
            return "application/pdf";
        } else if (lower.endsWith(".doc")) {
            return "application/msword";
        } else if (lower.endsWith(".docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (lower.endsWith(".xls")) {
            return "application/vnd.ms-excel";
        } else if (lower.endsWith(".xlsx")) {
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        }
        // Any other suffix goes through MimeTypeMap; an address without a usable extension gives
        // an empty extension and so null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (!TextUtils.isEmpty(extension)) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through pages the WebView has navigated to, and closes the screen
        // only when there is none left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            // The listener is dropped before destroy so that a download event arriving during
            // teardown no longer reaches openWithOtherApp.
            webView.setDownloadListener(null);
            webView.destroy();
        }
        super.onDestroy();
    }
}
