/*
 * End-to-end Robolectric tests of the access-plan confirmation screen against the stub server.
 * Helpers create a project, submit or reject a plan record over HTTP, open the screen the way the
 * project screen would, and add attachments through the type dialog, the camera screen and the
 * file picker. The user logged in last decides whose view the screen shows, so each test logs in
 * right before opening it. Results are checked both on screen and in the server record returned by
 * record(). Record status "1" follows approval, "2" rejection and "0" resubmission.
 */
package com.quarilor.newenergy.fragment.buildengine.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.activity.OpenOnlineFileActivity;
import com.quarilor.newenergy.activity.ShowImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quarilor.newenergy.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 2-接入方案确认: each test makes its own project (stage 1 passed) on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccessPlanActivityTest {

    /**
     * Granted before the photo flow so the camera path does not stop on a permission request.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Attachment grid shared by every helper; cells before the last file hold files, and the cell
     * right after them is the add tile.
     */
    private static final int GRID = R.id.activity_access_plan_layout_planFile_gv;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /** Submits the plan (a PDF and an image) as admin; optionally rejected. Returns the record id. */
    private static String submittedPlan(JsonObject p, String rejectWith) {
        // Posts a save as admin with progressId 3, typeId 2, the project's id and number, and two
        // files: one PDF and one PNG. The record id is read from the response's data object.
        String id = str(TestSupport.post("/wx/projectAccessPlan/save", TestSupport.login("admin", "admin"),
                "{\"progressId\":3,\"typeId\":2,\"projectId\":\"" + str(p, "projectId") + "\",\"number\":\"" + str(p, "number")
                        + "\",\"accessPlanFile\":[\"{base}/files/plan.pdf\",\"{base}/files/roof.png\"]}").getAsJsonObject("data"), "id");
        // The reviewer's check marks the record with status "2", the same status the reject test
        // reads after a rejection, and stores the given reason as the remark.
        if (rejectWith != null) {
            check(token("reviewer"), "projectAccessPlan", id, "2", rejectWith);
        }
        return id;
    }

    private static JsonObject record(String id) {
        return TestSupport.record("projectAccessPlan", id);
    }

    /** Opens the 接入方案 row of the project screen, as the user taps it. */
    private static AccessPlanActivity openFromProject(JsonObject p) {
        // openStage builds the intent for row 1 of the project screen; the assertion guards
        // against that row leading to another screen.
        Intent intent = openStage(str(p, "projectId"), 1);
        assertEquals(AccessPlanActivity.class.getName(), intent.getComponent().getClassName());
        AccessPlanActivity a = Robolectric.buildActivity(AccessPlanActivity.class, intent).setup().get();
        // The organization text comes from the server, so once it is filled the form has finished
        // loading.
        TestSupport.waitFor(() -> text(a, R.id.activity_access_plan_layout_organization_tv).length() > 0);
        return a;
    }

    /** Add tile, 图片, permissions granted, and the camera screen returns a photo. */
    private static void addPhoto(AccessPlanActivity a) {
        // With n files the add tile sits at index n, so tapping index before opens the add dialog.
        int before = files(a, GRID);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        tapCell(a, GRID, before);
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_select_filetype_dialog_pic));
        // grantAsked answers the permission request the screen makes, and takePhoto returns a
        // camera result that becomes one new cell.
        grantAsked(a);
        takePhoto(a);
        TestSupport.waitFor(() -> files(a, GRID) == before + 1);
    }

    /** Add tile, 文件, and the file selection screen returns one document. */
    private static void addDocument(AccessPlanActivity a, String name) {
        int before = files(a, GRID);
        tapCell(a, GRID, before);
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_select_filetype_dialog_file));
        // The picker is started for a result with type 2, which lists documents;
        // FileSelectActivityTest covers that type.
        assertEquals(2, shadowOf(a).peekNextStartedActivityForResult().intent.getIntExtra("type", 0));
        selectFile(a, name);
        TestSupport.waitFor(() -> files(a, GRID) == before + 1);
    }

    private static void assertCell(AccessPlanActivity a, int i, int type, int icon) {
        assertEquals(type, file(a, GRID, i).getFileType());
        // Each cell's URL lies under the server's /files/ path, which holds for files added here
        // as well as for ones loaded from a record.
        assertTrue(file(a, GRID, i).getImgUrl().startsWith(TestSupport.baseUrl() + "/files/"));
        // Passing 0 skips the icon check; photos show their own image instead of a type icon.
        if (icon != 0) {
            GridView gv = a.findViewById(GRID);
            // getView builds a fresh row, so its icon can be read without scrolling the grid.
            ImageView iv = gv.getAdapter().getView(i, null, gv).findViewById(R.id.iconImageView);
            assertEquals(icon, shadowOf(iv.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void addsPhotosAndDocumentsToTheGridByType() throws Exception {
        JsonObject p = newProject("接入一");
        TestSupport.login("admin", "admin");
        AccessPlanActivity a = openFromProject(p);
        assertEquals("2-接入方案确认", text(a, R.id.layout_app_title_page_tv));
        assertEquals(str(p, "number"), text(a, R.id.activity_access_plan_layout_number_et));
        assertEquals("接入一", text(a, R.id.activity_access_plan_layout_username_tv));
        assertEquals("北京阳光新能源经销商", text(a, R.id.activity_access_plan_layout_organization_tv));
        addPhoto(a);
        // The added files get these types: photo 4, .xlsx 1, .pdf 2 and .docx 3, each with its own
        // icon.
        assertCell(a, 0, 4, 0);
        addDocument(a, "方案.xlsx");
        assertCell(a, 1, 1, R.mipmap.sj_app_file_excel_icon);
        addDocument(a, "方案.pdf");
        assertCell(a, 2, 2, R.mipmap.sj_app_file_pdf_icon);
        addDocument(a, "方案.docx");
        assertCell(a, 3, 3, R.mipmap.sj_app_file_word_icon);
    }

    @Test
    public void savesDraftReopensItFromTheFormListSubmitsAndReminds() throws Exception {
        JsonObject p = newProject("接入二");
        TestSupport.login("admin", "admin");
        AccessPlanActivity a = openFromProject(p);
        // With an empty grid, saving and submitting are both refused, each with its own message.
        clickGuarded(a, R.id.activity_access_plan_layout_save);
        assertEquals("保存草稿不能为空", ShadowToast.getTextOfLatestToast());
        clickGuarded(a, R.id.activity_access_plan_layout_submit);
        assertEquals("请选择接入方案", ShadowToast.getTextOfLatestToast());
        addDocument(a, "接入.pdf");
        clickGuarded(a, R.id.activity_access_plan_layout_save);
        // A successful save closes the screen, and the toast confirms the draft.
        TestSupport.waitFor(a::isFinishing);
        assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());

        // My > 表单列表 > 使用该存稿
        Intent intent = openDraft(2, str(p, "number"), "3");
        // openDraft(2, number, "3") yields an intent that carries progressId "3", matching the
        // progressId that submittedPlan posts.
        assertEquals("3", intent.getStringExtra("progressId"));
        AccessPlanActivity draft = Robolectric.buildActivity(AccessPlanActivity.class, intent).setup().get();
        // The draft's file and the server-filled organization load separately, so the test waits
        // for both.
        TestSupport.waitFor(() -> files(draft, GRID) == 1 && text(draft, R.id.activity_access_plan_layout_organization_tv).length() > 0);
        // The PDF keeps type 2 after the save and reload.
        assertEquals(2, file(draft, GRID, 0).getFileType());
        clickGuarded(draft, R.id.activity_access_plan_layout_submit);
        TestSupport.waitFor(draft::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        AccessPlanActivity rec = openFromProject(p);
        TestSupport.waitFor(() -> rec.findViewById(R.id.activity_access_plan_approve_info_ll).getVisibility() == View.VISIBLE);
        // Reopened by its submitter, the record shows "审核中" and the handler line, while the user
        // row stays hidden.
        assertEquals("审核中", text(rec, R.id.activity_access_plan_approve_status_tv));
        assertEquals("经办人：访客", text(rec, R.id.activity_access_plan_approve_manager_tv));
        // The last-node time starts with a four-digit year followed by a dash.
        assertTrue(text(rec, R.id.activity_access_plan_approve_last_time_tv).matches("上次节点：\\d{4}-.*"));
        assertEquals(View.GONE, rec.findViewById(R.id.activity_access_plan_approve_user_ll).getVisibility());
        assertEquals(1, files(rec, GRID));
        // For a record under review the resubmit button reads 催单; using it hides the whole button
        // row.
        assertEquals("催单", text(rec, R.id.activity_access_plan_layout_resubmit_tv));
        clickGuarded(rec, R.id.activity_access_plan_layout_resubmit_tv);
        waitToast("已催单");
        assertEquals(View.GONE, rec.findViewById(R.id.activity_access_plan_layout_resubmit_rl).getVisibility());
        // Reminded once: the record no longer offers 催单.
        AccessPlanActivity again = openFromProject(p);
        TestSupport.waitFor(() -> "审核中".equals(text(again, R.id.activity_access_plan_approve_status_tv)));
        assertEquals(View.GONE, again.findViewById(R.id.activity_access_plan_layout_resubmit_rl).getVisibility());
    }

    /**
     * Logs in as reviewer and opens the project. The same pending record reads "等待审核" here instead
     * of the submitter's "审核中", and the reviewer sees the handler row but not the user row.
     */
    private static AccessPlanActivity openForReview(JsonObject p) {
        TestSupport.login("reviewer", "reviewer");
        AccessPlanActivity a = openFromProject(p);
        TestSupport.waitFor(() -> "等待审核".equals(text(a, R.id.activity_access_plan_approve_status_tv)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_access_plan_approve_manager_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.activity_access_plan_approve_user_ll).getVisibility());
        return a;
    }

    @Test
    public void reviewerApprovesWithARemark() {
        JsonObject p = newProject("接入三");
        String id = submittedPlan(p, null);
        AccessPlanActivity a = openForReview(p);
        clickGuarded(a, R.id.activity_access_plan_layout_agree);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("通过原因", text(d.findViewById(R.id.dialog_input_approve_layout_title)));
        TestSupport.click(d.findViewById(R.id.dialog_input_approve_layout_confirm));
        // Approval requires a typed reason; confirming with an empty remark only toasts, and the
        // dialog stays open.
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.dialog_input_approve_layout_remark)).setText("方案可行");
        TestSupport.click(d.findViewById(R.id.dialog_input_approve_layout_confirm));
        TestSupport.waitFor(a::isFinishing);
        assertEquals("已完成审核", ShadowToast.getTextOfLatestToast());
        // Approving sets status "1" and stores the typed text as the record's remark.
        assertEquals("1", str(record(id), "status"));
        assertEquals("方案可行", str(record(id), "remark"));
    }

    @Test
    public void reviewerRejectsWithAPresetOrATypedReason() {
        JsonObject preset = newProject("接入四");
        String presetId = submittedPlan(preset, null);
        JsonObject typed = newProject("接入五");
        String typedId = submittedPlan(typed, null);

        AccessPlanActivity a = openForReview(preset);
        clickGuarded(a, R.id.activity_access_plan_layout_reject);
        Dialog d = ShadowDialog.getLatestDialog();
        // Rejecting with no reason selected is refused.
        TestSupport.click(d.findViewById(R.id.dialog_input_approve_layout_confirm));
        assertEquals("请选择驳回原因", ShadowToast.getTextOfLatestToast());
        RadioButton reason = d.findViewById(R.id.dialog_rejectseason_a);
        TestSupport.click(reason);
        TestSupport.click(d.findViewById(R.id.dialog_input_approve_layout_confirm));
        TestSupport.waitFor(a::isFinishing);
        assertEquals("2", str(record(presetId), "status"));
        // A preset reason is saved as the trimmed text of its radio button.
        assertEquals(text(reason).trim(), str(record(presetId), "remark"));

        AccessPlanActivity b = openForReview(typed);
        clickGuarded(b, R.id.activity_access_plan_layout_reject);
        Dialog e = ShadowDialog.getLatestDialog();
        // Option f shows the remark field; from then on a typed reason is required, with its own
        // message.
        TestSupport.click(e.findViewById(R.id.dialog_rejectseason_f));
        assertEquals(View.VISIBLE, e.findViewById(R.id.dialog_input_approve_layout_remark).getVisibility());
        TestSupport.click(e.findViewById(R.id.dialog_input_approve_layout_confirm));
        assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.dialog_input_approve_layout_remark)).setText("图纸缺页");
        TestSupport.click(e.findViewById(R.id.dialog_input_approve_layout_confirm));
        TestSupport.waitFor(b::isFinishing);
        assertEquals("已完成审核", ShadowToast.getTextOfLatestToast());
        assertEquals("图纸缺页", str(record(typedId), "remark"));
    }

    @Test
    public void resubmitsARejectedPlanThroughUpdate() throws Exception {
        JsonObject p = newProject("接入六");
        // The record is already rejected with "缺少图纸" when the submitter opens it, so the reason is
        // shown behind the prefix and the button reads 重新提交.
        String id = submittedPlan(p, "缺少图纸");
        TestSupport.login("admin", "admin");
        AccessPlanActivity a = openFromProject(p);
        TestSupport.waitFor(() -> "已驳回".equals(text(a, R.id.activity_access_plan_approve_status_tv)));
        assertEquals("审核驳回原因：缺少图纸", text(a, R.id.activity_access_plan_approve_remark_tv));
        assertEquals("重新提交", text(a, R.id.activity_access_plan_layout_resubmit_tv));
        // The two files posted by submittedPlan load into the grid.
        assertEquals(2, files(a, GRID));
        addDocument(a, "新方案.doc");
        clickGuarded(a, R.id.activity_access_plan_layout_resubmit_tv);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("重新提交成功", ShadowToast.getTextOfLatestToast());
        // Resubmitting updates the same record: status goes back to "0", and the two original
        // files plus the new document make 3.
        assertEquals("0", str(record(id), "status"));
        assertEquals(3, record(id).getAsJsonArray("accessPlanFile").size());
    }

    @Test
    public void opensAttachedFilesAndRemovesOneByLongPressWhileEditable() {
        JsonObject p = newProject("接入七");
        submittedPlan(p, "请补充");
        TestSupport.login("admin", "admin");
        AccessPlanActivity a = openFromProject(p);
        TestSupport.waitFor(() -> files(a, GRID) == 2);
        // Cell 0 is plan.pdf, so it opens the document viewer with the name "Office文件" and the
        // cell's URL.
        tapCell(a, GRID, 0);
        Intent office = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenOnlineFileActivity.class.getName(), office.getComponent().getClassName());
        assertEquals("Office文件", office.getStringExtra("fileName"));
        assertEquals(file(a, GRID, 0).getImgUrl(), office.getStringExtra("fileUrl"));
        tapCell(a, GRID, 1);
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
        // Cell 1, roof.png, opens the image viewer at id 0 with its URL first in the list.
        assertEquals(file(a, GRID, 1).getImgUrl(), image.getStringArrayListExtra("data").get(0));
        assertEquals(0, image.getIntExtra("id", -1));

        // A long press is consumed and opens a delete dialog. Cancelling keeps both files, while
        // confirming removes cell 0 and leaves roof.png as the only file.
        assertTrue(longPressCell(a, GRID, 0));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete_pic_dialog_cancle));
        assertEquals(2, files(a, GRID));
        assertTrue(longPressCell(a, GRID, 0));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete_pic_dialog_confirm));
        assertEquals(1, files(a, GRID));
        assertTrue(file(a, GRID, 0).getImgUrl().endsWith("roof.png"));
    }

    @Test
    public void aPlanUnderReviewIsReadOnlyForItsSubmitterAndTheReviewer() {
        JsonObject p = newProject("接入八");
        submittedPlan(p, null);
        TestSupport.login("admin", "admin");
        AccessPlanActivity a = openFromProject(p);
        TestSupport.waitFor(() -> files(a, GRID) == 2);
        // The latest dialog is recorded so the test can show that neither tapping index 2 (the add
        // tile when editable) nor a long press opens a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        tapCell(a, GRID, 2);
        assertTrue(longPressCell(a, GRID, 0));
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(2, files(a, GRID));

        AccessPlanActivity r = openForReview(p);
        TestSupport.waitFor(() -> files(r, GRID) == 2);
        Dialog shown = ShadowDialog.getLatestDialog();
        tapCell(r, GRID, 2);
        // The reviewer's view is read-only too, and it offers no resubmit row.
        assertTrue(longPressCell(r, GRID, 1));
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, r.findViewById(R.id.activity_access_plan_layout_resubmit_rl).getVisibility());
    }
}
