/*
 * Tests for the document viewer, which is started with "fileName" and "fileUrl". The title shows
 * the name and the WebView loads the URL. The title's operation button, like the WebView's
 * download listener, hands the URL to another app through ACTION_VIEW, with a MIME type that
 * matches the file's extension. An empty address produces a toast, hides the operation button and
 * loads nothing.
 */
package com.quarilor.newenergy.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.quarilor.newenergy.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The form screens open an uploaded document with "fileName" ("Office文件" or "EXCEL文件") and "fileUrl". */
@RunWith(RobolectricTestRunner.class)
public class OpenOnlineFileActivityTest {

    /**
     * Base URL returned by TestSupport.server(); the files in these tests are addressed under its
     * /files/ path.
     */
    private String base;

    @Before
    public void setUp() {
        base = TestSupport.server();
    }

    private OpenOnlineFileActivity start(String name, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenOnlineFileActivity.class)
                .putExtra("fileName", name).putExtra("fileUrl", url);
        return Robolectric.buildActivity(OpenOnlineFileActivity.class, intent).setup().get();
    }

    @Test
    public void opensAnOfficeFileByItsAddress() {
        String url = base + "/files/plan.pdf";
        OpenOnlineFileActivity a = start("Office文件", url);
        assertEquals("Office文件", text(a, R.id.layout_app_title_page_tv));
        WebView web = (WebView) a.findViewById(R.id.activity_open_online_file_layout_webview);
        // The WebView is given the URL exactly as passed in the extra.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        TestSupport.click(a.findViewById(R.id.layout_app_title_page_operation_tv));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());
        // No MIME type is passed in. The intent type application/pdf matches the .pdf ending of
        // plan.pdf.
        assertEquals("application/pdf", view.getType());

        // what the WebView cannot show comes to its download listener and goes to another app
        String xlsx = base + "/files/materiel.xlsx";
        // The listener is told application/octet-stream, yet the started intent carries the
        // spreadsheet type. For materiel.xlsx the type matches the .xlsx ending, not the reported
        // mimetype.
        shadowOf(web).getDownloadListener().onDownloadStart(xlsx, "", "", "application/octet-stream", 10);
        view = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse(xlsx), view.getData());
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", view.getType());
    }

    @Test
    public void anEmptyAddressIsReportedAndNothingLoads() {
        // Clears toasts left by earlier tests, so the wait below cannot be met by a stale message.
        ShadowToast.reset();
        OpenOnlineFileActivity a = start("EXCEL文件", null);
        // The toast may be posted after setup returns, so the test waits for it before checking
        // the text.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("文件地址为空", ShadowToast.getTextOfLatestToast());
        assertEquals("EXCEL文件", text(a, R.id.layout_app_title_page_tv));
        assertEquals(View.GONE, a.findViewById(R.id.layout_app_title_page_operation_tv).getVisibility());
        // Nothing was loaded, so the shadow records no URL.
        assertNull(shadowOf((WebView) a.findViewById(R.id.activity_open_online_file_layout_webview)).getLastLoadedUrl());
    }
}
