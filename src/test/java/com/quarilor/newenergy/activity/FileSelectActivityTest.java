/*
 * Robolectric tests of the file picker. setUp writes three one-byte files under external storage.
 * Each test then sets the storage permission, starts the picker with a "type" extra and waits for
 * the background scan to fill the ListView. The tests check which files each type lists, how taps
 * change the selection count on the title button, and what the picker returns or shows when it is
 * confirmed. The helpers start, list, tapRow and names all work on that one ListView, and every
 * test reads the files under root.
 */
package com.quarilor.newenergy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.bean.UploadPictureBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The form screens start the picker for a result with "type" 1 (Excel) or 2 (documents) and read "fileList". */
@RunWith(RobolectricTestRunner.class)
public class FileSelectActivityTest {

    /**
     * External storage root, set again in setUp for every test; the expected local path in the
     * result is built from it.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        // Every test class here calls this before anything else.
        TestSupport.server();
        root = Environment.getExternalStorageDirectory();
        // Only the first two files should ever be listed. Type 2 shows the .pdf and the .xlsx,
        // type 1 shows just the .xlsx, and the .txt never appears.
        write(new File(root, "Documents/接入方案.pdf"));
        write(new File(root, "Download/领料单.xlsx"));
        write(new File(root, "Download/readme.txt"));
    }

    private static void write(File f) throws Exception {
        // FileOutputStream does not create missing directories, so the Documents and Download
        // folders must exist first.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // One byte is enough to give the scan a real, non-empty file.
            out.write("x".getBytes("UTF-8"));
        }
    }

    private FileSelectActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSelectActivity.class).putExtra("type", type);
        // setup() drives the activity through create, start, resume and visible, so its views and
        // the scan exist when this returns.
        return Robolectric.buildActivity(FileSelectActivity.class, intent).setup().get();
    }

    private static ListView list(FileSelectActivity a) {
        return (ListView) a.findViewById(R.id.activity_file_selection_layout_lv);
    }

    private static void tapRow(ListView lv, String name) {
        // Only laid-out children are searched, so a row must be on screen; the tests wait for
        // getChildCount before tapping.
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView tv = (TextView) lv.getChildAt(i).findViewById(R.id.file_selection_adapter_item_name);
            if (tv.getText().toString().equals(name)) {
                TestSupport.click(lv.getChildAt(i));
                return;
            }
        }
        // Fails the test outright instead of tapping nothing, so a missing row cannot pass as a
        // deselect.
        throw new AssertionError("no row " + name);
    }

    private static String names(ListView lv) {
        List<String> out = new ArrayList<>();
        // Reads the adapter rather than the views, so rows off screen count too; sorting makes the
        // check independent of the scan order.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(((UploadPictureBean) lv.getAdapter().getItem(i)).getFileName());
        java.util.Collections.sort(out);
        return out.toString();
    }

    @Test
    public void pickAFileFromStorageAndGetItBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final FileSelectActivity a = start(2);
        // The scan runs off the main thread, so the list is empty until its result is posted.
        TestSupport.waitFor(() -> list(a).getChildCount() == 2);
        assertEquals("[接入方案.pdf, 领料单.xlsx]", names(list(a)));

        tapRow(list(a), "接入方案.pdf");
        TextView choose = (TextView) a.findViewById(R.id.layout_app_title_page_operation_tv);
        // One file tapped, so the counter reads 1 before the slash.
        assertEquals("选择(1/1)", choose.getText().toString());
        // Each test calls this before clicking the title button.
        TestSupport.later();
        TestSupport.click(choose);

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The chosen files come back as a parcelable list under "fileList", which is the key the
        // form screens read.
        ArrayList<UploadPictureBean> files = shadowOf(a).getResultIntent().getExtras().getParcelableArrayList("fileList");
        assertEquals(1, files.size());
        assertEquals("接入方案.pdf", files.get(0).getFileName());
        // The returned local path is the absolute path of the scanned file, so callers can open it
        // directly.
        assertEquals(new File(root, "Documents/接入方案.pdf").getAbsolutePath(), files.get(0).getLocalPath());
    }

    @Test
    public void excelOnlySingleSelectionAndNothingChosen() {
        // Only read access is granted here, and that is enough for the scan to run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        final FileSelectActivity a = start(1);
        TestSupport.waitFor(() -> list(a).getChildCount() == 1);
        assertEquals("[领料单.xlsx]", names(list(a)));
        TextView choose = (TextView) a.findViewById(R.id.layout_app_title_page_operation_tv);

        tapRow(list(a), "领料单.xlsx");
        tapRow(list(a), "领料单.xlsx"); // a second tap clears the choice
        assertEquals("选择(0/1)", choose.getText().toString());
        TestSupport.later();
        TestSupport.click(choose);
        // Confirming with nothing selected only toasts; the picker stays open and sets no result.
        assertEquals("请选择要上传的文件", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void theListTakesTheScannedFilesOnlyWhenTheScanHasEnded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        List<Runnable> scans = new ArrayList<>();
        // The AsyncTask's background runnable is collected into scans instead of being run, so the
        // test decides when the scan executes.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        final FileSelectActivity a = start(2);
        scans.get(0).run(); // the scan is done; its answer waits for the main thread
        ListView lv = list(a);
        // a ListView's adapter may change only on the main thread, followed by a notification
        assertEquals(0, lv.getAdapter().getCount());
        // After the main looper runs the posted result, the two matching files appear.
        TestSupport.waitFor(() -> lv.getChildCount() == 2);
    }

    @Test
    public void withoutPermissionItAsksAndScansOnceGranted() {
        final FileSelectActivity a = start(2);
        // Without permission, the picker asks for it with request code 320; the same code is
        // passed back to onRequestPermissionsResult below.
        assertEquals(320, shadowOf(a).getLastRequestedPermission().requestCode);
        TextView choose = (TextView) a.findViewById(R.id.layout_app_title_page_operation_tv);
        TestSupport.later();
        TestSupport.click(choose);
        // No scan has run, so the toast says there are no files at all. This differs from the
        // message shown when files exist but none is chosen.
        assertEquals("暂无可上传的文件", ShadowToast.getTextOfLatestToast());

        // Robolectric does not answer a permission request by itself, so the test grants the
        // permission and then calls the callback directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(320, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.waitFor(() -> list(a).getChildCount() == 2);
        // Granting starts a scan, but the picker sets no result until the user confirms.
        assertNull(shadowOf(a).getResultIntent());
    }
}
