/*
 * Tests the pick-up application form, the first stage of a materials project, and holds the static
 * helpers that ArrivalSignActivityTest imports. Some helpers build server state over
 * TestSupport.post (submit, newPickUp, project). Others drive the UI (grid, tapInDialog, pickFile,
 * start). pickFile completes a file pick by running FileSelectActivity from the request the form
 * queued and passing its result back. The cases are a new form that creates a project, type
 * tagging of uploads, refusal of empty lists with a draft round trip, a read-only record, approval
 * and rejection with their reason rules, and resubmission after rejection.
 */
package com.quarilor.newenergy.fragment.materialrecover.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.activity.FileSelectActivity;
import com.quarilor.newenergy.activity.OpenOnlineFileActivity;
import com.quarilor.newenergy.activity.ShowImageActivity;
import com.quarilor.newenergy.bean.UploadPictureBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.quarilor.newenergy.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickingApplyActivityTest {

    /**
     * Organization name shown once a form has loaded; tests wait for it before interacting, and
     * ArrivalSignActivityTest compares against it too.
     */
    static final String ORG = "北京阳光新能源经销商";

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    // ------------------------------------------------------------ helpers (ArrivalSignActivityTest uses them too)

    static GridView grid(Activity a, int id) {
        // Adapter counts include a trailing add cell, so callers compare against the number of
        // files plus one.
        return a.findViewById(id);
    }

    /**
     * Acts on the most recently shown dialog, so it must come right after the tap or click that
     * opened that dialog.
     */
    static void tapInDialog(int id) {
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Runs FileSelectActivity from the caller's request, picks the named file, hands the result back. */
    static void pickFile(Activity caller, int type, String name) throws Exception {
        // Takes the queued for-result request and fails unless it targets FileSelectActivity with
        // the expected type: 1 from the excel grid and 2 from the file option of the seal and
        // receipt grids.
        ShadowActivity.IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(FileSelectActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(type, req.intent.getIntExtra("type", 0));
        // Writes a file of that name into external storage, and grants read permission before the
        // chooser is built, so the chooser lists it.
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), name.getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FileSelectActivity fs = Robolectric.buildActivity(FileSelectActivity.class, req.intent).setup().get();
        ListView lv = fs.findViewById(R.id.activity_file_selection_layout_lv);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() > 0);
        // Clicks every row whose file name matches, then confirms with the title bar's operation
        // view. A name that matches no row leaves nothing selected.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((UploadPictureBean) lv.getAdapter().getItem(i)).getFileName())) {
                lv.getAdapter().getView(i, null, lv).performClick();
            }
        }
        clickGuarded(fs, R.id.layout_app_title_page_operation_tv);
        assertTrue(fs.isFinishing());
        // Delivers the chooser's result intent to the caller as RESULT_OK against the original
        // request. Callers then wait for their grid count to grow.
        shadowOf(caller).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(fs).getResultIntent());
    }

    /** Saves a form on the server; returns id, projectId and number. */
    static JsonObject submit(String token, String path, String json) {
        // Posts to /wx/<path>/save. The assertion message carries the whole answer, so a refused
        // save shows the server's reply.
        JsonObject answer = TestSupport.post("/wx/" + path + "/save", token, json);
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    /**
     * Creates a pick-up record with one excel file and, as seal files, a png followed by a pdf,
     * all under the test server's /files path. Later tests rely on that order when tapping or
     * deleting cells.
     */
    static JsonObject newPickUp(String token) {
        String base = TestSupport.baseUrl();
        return submit(token, "projectGetMateriel", "{\"progressId\":2,\"typeId\":3,\"username\":\"领料测试\","
                + "\"materielFile\":[\"" + base + "/files/materiel.xlsx\"],"
                + "\"materielSealFile\":[\"" + base + "/files/receipt.png\",\"" + base + "/files/plan.pdf\"]}");
    }

    /**
     * Fetches project info with appToken. In its projectProgressList, these tests read index 0 as
     * the pick-up record id and index 1 as the arrival record id.
     */
    static JsonObject project(String projectId) {
        return TestSupport.post("/wx/project/info/" + projectId, appToken(), "{}").getAsJsonObject("data");
    }

    /**
     * buildActivity would construct type whatever component the intent names, so this check is
     * what catches an intent for the wrong form.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // ------------------------------------------------------------ tests

    static final int EXCEL = R.id.activity_picking_apply_layout_materiel_file_gv;
    /**
     * The excel grid goes straight to the chooser with type 1 on tap. The seal grid first opens a
     * dialog to choose between photo and file.
     */
    static final int SEAL = R.id.activity_picking_apply_layout_materiel_seal_file_gv;

    @Test
    public void newFormFromMainFillsApplicantUploadsExcelPhotoAndFileAndSubmitsANewProject() throws Exception {
        String token = TestSupport.login("admin", "admin");
        // A plain intent with no extras opens a blank new form, as when started from the main
        // screen.
        PickingApplyActivity a = start(PickingApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), PickingApplyActivity.class));
        TestSupport.waitFor(() -> ORG.equals(text(a, R.id.activity_picking_apply_layout_organization)));
        assertEquals("1-领料申请", text(a, R.id.layout_app_title_page_tv));
        assertEquals("访客", text(a, R.id.activity_picking_apply_layout_applicant));
        assertEquals("访客", text(a, R.id.activity_picking_apply_layout_username));

        // No dialog is involved for the excel grid: pickFile consumes the request the tap queued.
        tapCell(a, EXCEL, 0);
        pickFile(a, 1, "物料申请单.xlsx");
        TestSupport.waitFor(() -> grid(a, EXCEL).getAdapter().getCount() == 2);
        assertEquals(1, file(a, EXCEL, 0).getFileType());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapCell(a, SEAL, 0);
        tapInDialog(R.id.layout_select_filetype_dialog_pic);
        // All three permissions are granted first, and grantAsked then answers the form's pending
        // permission request before the photo is taken.
        grantAsked(a);
        File photo = takePhoto(a);
        TestSupport.waitFor(() -> grid(a, SEAL).getAdapter().getCount() == 2);
        // The photo must be stored as type 4, and the local capture file must be deleted
        // afterwards.
        assertEquals(4, file(a, SEAL, 0).getFileType());
        assertFalse(photo.exists());

        tapCell(a, SEAL, 1);
        tapInDialog(R.id.layout_select_filetype_dialog_file);
        pickFile(a, 2, "盖章版.pdf");
        TestSupport.waitFor(() -> grid(a, SEAL).getAdapter().getCount() == 3);
        // A pdf picked into the seal grid must get type 2.
        assertEquals(2, file(a, SEAL, 1).getFileType());

        clickGuarded(a, R.id.activity_picking_apply_layout_submit);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The first entry of the type-2 project list is taken to be the project this submit just
        // created, and it must carry typeId 3.
        JsonObject newest = TestSupport.post("/wx/project/list", token, "{\"type\":2}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(3, newest.get("typeId").getAsInt());
        String rid = project(newest.get("id").getAsString()).getAsJsonArray("projectProgressList").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject rec = record("projectGetMateriel", rid);
        // The saved record must hold one excel file, with the pdf second among the seal files.
        assertEquals(1, rec.getAsJsonArray("materielFile").size());
        assertTrue(rec.getAsJsonArray("materielSealFile").get(1).getAsString().endsWith(".pdf"));
    }

    @Test
    public void uploadsKeepTheTypeTheyWerePickedWithAndAnInterruptedPermissionRequestIsIgnored() throws Exception {
        TestSupport.login("admin", "admin");
        PickingApplyActivity a = start(PickingApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), PickingApplyActivity.class));
        TestSupport.waitFor(() -> ORG.equals(text(a, R.id.activity_picking_apply_layout_organization)));
        // Calls the permission callback with request code 320 and empty arrays, as an interrupted
        // request would. The form must neither start anything nor finish.
        a.onRequestPermissionsResult(320, new String[0], new int[0]);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // a word and a pdf file picked together
        tapCell(a, SEAL, 0);
        tapInDialog(R.id.layout_select_filetype_dialog_file);
        // Two files are written to the cache directory and returned as a fileList extra to the
        // request the file option queued, without going through FileSelectActivity.
        ArrayList<UploadPictureBean> picked = new ArrayList<>();
        for (String name : new String[]{"盖章版.docx", "盖章版.pdf"}) {
            File f = new File(a.getCacheDir(), name);
            Files.write(f.toPath(), name.getBytes("UTF-8"));
            UploadPictureBean b = new UploadPictureBean();
            b.setFileName(name);
            b.setLocalPath(f.getPath());
            picked.add(b);
        }
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("fileList", picked));
        TestSupport.waitFor(() -> files(a, SEAL) == 2);
        for (int i = 0; i < 2; i++) {
            // Upload order is not fixed, so each entry's expected type comes from its own URL: 2
            // for .pdf, 3 otherwise.
            assertEquals(file(a, SEAL, i).getImgUrl().endsWith(".pdf") ? 2 : 3, file(a, SEAL, i).getFileType());
        }

        // a photo whose upload is still pending when an excel sheet is picked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapCell(a, SEAL, 2);
        tapInDialog(R.id.layout_select_filetype_dialog_pic);
        grantAsked(a);
        // The photo is taken and, without waiting, an excel file is picked. Each grid must then
        // end with its own type, 4 for the photo and 1 for the sheet, so the later pick does not
        // change the pending photo's type.
        takePhoto(a);
        tapCell(a, EXCEL, 0);
        selectFile(a, "物料申请单.xlsx");
        TestSupport.waitFor(() -> files(a, SEAL) == 3 && files(a, EXCEL) == 1);
        assertEquals(4, file(a, SEAL, 2).getFileType());
        assertEquals(1, file(a, EXCEL, 0).getFileType());
    }

    @Test
    public void emptyListsAreRefusedThenADraftIsSavedReopenedFromFormListAndSubmitted() throws Exception {
        TestSupport.login("admin", "admin");
        PickingApplyActivity a = start(PickingApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), PickingApplyActivity.class));
        TestSupport.waitFor(() -> ORG.equals(text(a, R.id.activity_picking_apply_layout_organization)));
        // With both grids empty, save shows the empty-draft toast and submit names the missing
        // excel sheet. After an excel pick, submit names the missing seal version, while save is
        // accepted with the excel sheet alone.
        clickGuarded(a, R.id.activity_picking_apply_layout_save);
        assertEquals("保存草稿不能为空", ShadowToast.getTextOfLatestToast());
        clickGuarded(a, R.id.activity_picking_apply_layout_submit);
        assertEquals("请上传物料申请单EXCEL版", ShadowToast.getTextOfLatestToast());
        tapCell(a, EXCEL, 0);
        pickFile(a, 1, "草稿清单.xls");
        TestSupport.waitFor(() -> grid(a, EXCEL).getAdapter().getCount() == 2);
        clickGuarded(a, R.id.activity_picking_apply_layout_submit);
        assertEquals("请上传物料申请单盖章版", ShadowToast.getTextOfLatestToast());
        clickGuarded(a, R.id.activity_picking_apply_layout_save);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());

        // The draft is reopened through openDraft with an empty number and "2", the progressId
        // newPickUp sends.
        PickingApplyActivity d = start(PickingApplyActivity.class, openDraft(3, "", "2"));
        TestSupport.waitFor(() -> grid(d, EXCEL).getAdapter().getCount() == 2 && ORG.equals(text(d, R.id.activity_picking_apply_layout_organization)));
        assertEquals("访客", text(d, R.id.activity_picking_apply_layout_applicant));
        assertTrue(file(d, EXCEL, 0).getImgUrl().endsWith(".xls"));
        tapCell(d, SEAL, 0);
        tapInDialog(R.id.layout_select_filetype_dialog_file);
        pickFile(d, 2, "盖章版.docx");
        TestSupport.waitFor(() -> grid(d, SEAL).getAdapter().getCount() == 2);
        // A docx picked into the seal grid must get type 3.
        assertEquals(3, file(d, SEAL, 0).getFileType());
        clickGuarded(d, R.id.activity_picking_apply_layout_submit);
        TestSupport.waitFor(d::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordFromProjectShowsStateManagerAndTimeOpensFilesStaysLockedAndReminds() {
        String token = TestSupport.login("admin", "admin");
        JsonObject p = newPickUp(token);
        // openStage(projectId, 0) opens the pick-up stage of the project newPickUp created. For
        // the submitting admin, the record is pending with the reminder row shown and the approval
        // row hidden.
        PickingApplyActivity a = start(PickingApplyActivity.class, openStage(p.get("projectId").getAsString(), 0));
        TestSupport.waitFor(() -> "审核中".equals(text(a, R.id.activity_picking_apply_layout_status)));
        assertEquals(p.get("number").getAsString(), text(a, R.id.activity_picking_apply_layout_number));
        assertEquals("领料测试", text(a, R.id.activity_picking_apply_layout_applicant));
        assertEquals("经办人：访客", text(a, R.id.activity_picking_apply_layout_manager_name));
        assertTrue(text(a, R.id.activity_picking_apply_layout_last_node_time).matches("上次节点：\\d{4}-.+"));
        assertEquals(View.GONE, a.findViewById(R.id.activity_picking_apply_layout_useroperation_ll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_picking_apply_layout_resubmit_rl).getVisibility());
        assertEquals("催单", text(a, R.id.activity_picking_apply_layout_resubmit_tv));

        tapCell(a, EXCEL, 0);
        Intent excel = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenOnlineFileActivity.class.getName(), excel.getComponent().getClassName());
        // The excel cell opens OpenOnlineFileActivity named "EXCEL文件", the png opens
        // ShowImageActivity, and the pdf is named "Office文件".
        assertEquals("EXCEL文件", excel.getStringExtra("fileName"));
        assertTrue(excel.getStringExtra("fileUrl").endsWith("materiel.xlsx"));
        tapCell(a, SEAL, 0);
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringArrayListExtra("data").get(0).endsWith("receipt.png"));
        tapCell(a, SEAL, 1);
        assertEquals("Office文件", shadowOf(a).getNextStartedActivity().getStringExtra("fileName"));

        // The latest dialog is held before and compared after the long press and the add-cell tap.
        // The same object afterwards shows that neither opened a dialog on this submitted record.
        Object before = ShadowDialog.getLatestDialog();
        assertTrue(longPressCell(a, SEAL, 0));
        assertSame(before, ShadowDialog.getLatestDialog());
        tapCell(a, SEAL, 2);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertSame(before, ShadowDialog.getLatestDialog());

        clickGuarded(a, R.id.activity_picking_apply_layout_resubmit_tv);
        // The reminder toast appears, the row is hidden, and the record's reminder field becomes
        // "1".
        waitToast("已催单");
        assertEquals(View.GONE, a.findViewById(R.id.activity_picking_apply_layout_resubmit_rl).getVisibility());
        assertEquals("1", record("projectGetMateriel", p.get("id").getAsString()).get("reminder").getAsString());
    }

    @Test
    public void reviewerApprovesWithARemarkAndRejectsWithAPresetOrTypedReason() {
        String admin = TestSupport.login("admin", "admin");
        // Three separate projects give each decision its own record, since a decided record no
        // longer waits for approval.
        JsonObject[] p = {newPickUp(admin), newPickUp(admin), newPickUp(admin)};
        TestSupport.login("reviewer", "reviewer");

        PickingApplyActivity a = start(PickingApplyActivity.class, openStage(p[0].get("projectId").getAsString(), 0));
        TestSupport.waitFor(() -> "等待审核".equals(text(a, R.id.activity_picking_apply_layout_status)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_picking_apply_layout_manager_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.activity_picking_apply_layout_resubmit_rl).getVisibility());
        clickGuarded(a, R.id.activity_picking_apply_layout_agree);
        // Approving with an empty remark is refused with a toast and leaves the dialog open for
        // the remark. The record then gets status "1" and that remark.
        tapInDialog(R.id.dialog_input_approve_layout_confirm);
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_approve_layout_remark)).setText("清单无误");
        tapInDialog(R.id.dialog_input_approve_layout_confirm);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("已完成审核", ShadowToast.getTextOfLatestToast());
        JsonObject r0 = record("projectGetMateriel", p[0].get("id").getAsString());
        assertEquals("1", r0.get("status").getAsString());
        assertEquals("清单无误", r0.get("remark").getAsString());

        PickingApplyActivity b = start(PickingApplyActivity.class, openStage(p[1].get("projectId").getAsString(), 0));
        TestSupport.waitFor(() -> "等待审核".equals(text(b, R.id.activity_picking_apply_layout_status)));
        clickGuarded(b, R.id.activity_picking_apply_layout_reject);
        // Rejecting with no reason chosen is refused. With preset A, status "2" is saved, with the
        // button's trimmed text as the remark.
        tapInDialog(R.id.dialog_input_approve_layout_confirm);
        assertEquals("请选择驳回原因", ShadowToast.getTextOfLatestToast());
        RadioButton preset = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rejectseason_a);
        preset.setChecked(true);
        tapInDialog(R.id.dialog_input_approve_layout_confirm);
        TestSupport.waitFor(b::isFinishing);
        JsonObject r1 = record("projectGetMateriel", p[1].get("id").getAsString());
        assertEquals("2", r1.get("status").getAsString());
        assertEquals(preset.getText().toString().trim(), r1.get("remark").getAsString());

        PickingApplyActivity c = start(PickingApplyActivity.class, openStage(p[2].get("projectId").getAsString(), 0));
        TestSupport.waitFor(() -> "等待审核".equals(text(c, R.id.activity_picking_apply_layout_status)));
        clickGuarded(c, R.id.activity_picking_apply_layout_reject);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rejectseason_f)).setChecked(true);
        tapInDialog(R.id.dialog_input_approve_layout_confirm);
        assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_approve_layout_remark)).setText("缺少型号");
        tapInDialog(R.id.dialog_input_approve_layout_confirm);
        TestSupport.waitFor(c::isFinishing);
        assertEquals("缺少型号", record("projectGetMateriel", p[2].get("id").getAsString()).get("remark").getAsString());
    }

    @Test
    public void rejectedRecordShowsTheReasonLetsAFileBeDeletedAndIsResubmittedThroughUpdate() {
        String token = TestSupport.login("admin", "admin");
        JsonObject p = newPickUp(token);
        // The record is rejected directly through check with status "2" and a reason, then opened
        // by the applicant.
        check(token("reviewer"), "projectGetMateriel", p.get("id").getAsString(), "2", "盖章不清晰");
        PickingApplyActivity a = start(PickingApplyActivity.class, openStage(p.get("projectId").getAsString(), 0));
        TestSupport.waitFor(() -> "已驳回".equals(text(a, R.id.activity_picking_apply_layout_status)));
        assertEquals("审核驳回原因：盖章不清晰", text(a, R.id.activity_picking_apply_layout_remark));
        assertEquals("重新提交", text(a, R.id.activity_picking_apply_layout_resubmit_tv));

        // Long-pressing the second seal cell, the pdf, and confirming the delete drops the count
        // from 3 to 2.
        assertTrue(longPressCell(a, SEAL, 1));
        tapInDialog(R.id.layout_delete_pic_dialog_confirm);
        assertEquals(2, grid(a, SEAL).getAdapter().getCount());
        clickGuarded(a, R.id.activity_picking_apply_layout_resubmit_tv);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("重新提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject rec = record("projectGetMateriel", p.get("id").getAsString());
        // After resubmitting, the same record id is back to status "0", with one seal file and its
        // excel file unchanged.
        assertEquals("0", rec.get("status").getAsString());
        assertEquals(1, rec.getAsJsonArray("materielSealFile").size());
        assertEquals(1, rec.getAsJsonArray("materielFile").size());
    }
}
