/*
 * Tests the arrival-sign form, which opens as the second stage of a materials project once its
 * pick-up stage has passed. It reuses PickingApplyActivityTest's static helpers: newPickUp and
 * submit create server records, check records a decision on the pick-up stage as "reviewer",
 * openStage(projectId, 1) yields the intent for the second stage, and start builds the activity.
 * The cases are a new submission with a camera photo and a picked file, and a draft saved and
 * reopened from the form list. They also cover a read-only record with file viewing and a
 * reminder, and a reject, resubmit and approve cycle between two accounts.
 */
package com.quarilor.newenergy.fragment.materialrecover.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.activity.OpenOnlineFileActivity;
import com.quarilor.newenergy.activity.ShowImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.quarilor.newenergy.TestSupport.*;
import static com.quarilor.newenergy.fragment.materialrecover.activity.PickingApplyActivityTest.*;
import static com.quarilor.newenergy.fragment.materialrecover.activity.PickingApplyActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArrivalSignActivityTest {

    /**
     * The receipt grid's adapter count is the number of files plus one trailing add cell, so a
     * count of 2 means one file.
     */
    static final int GRID = R.id.activity_arrival_sign_layout_file_gv;
    /**
     * The status label every test waits on before acting, since the form fills it only after
     * loading the record.
     */
    static final int STATUS = R.id.activity_arrival_sign_approve_status_tv;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /** A materials project whose pick-up stage the reviewer has passed. */
    private static JsonObject approvedPickUp(String admin) {
        JsonObject p = newPickUp(admin);
        // Passing "1" through check is what makes openStage offer the second stage; the first test
        // gets null before the same call.
        check(token("reviewer"), "projectGetMateriel", p.get("id").getAsString(), "1", "同意领料");
        return p;
    }

    /**
     * Saves an arrival record straight to the server with one png and one pdf under the test
     * server's /files path. A form opened afterwards therefore shows an existing record, not a
     * blank one.
     */
    private static JsonObject newArrival(String admin, String projectId) {
        String base = TestSupport.baseUrl();
        return submit(admin, "projectArrivalSign", "{\"projectId\":\"" + projectId + "\",\"progressId\":4,\"typeId\":3,"
                + "\"username\":\"签收测试\",\"materielSealFile\":[\"" + base + "/files/receipt.png\",\"" + base + "/files/plan.pdf\"]}");
    }

    /**
     * Returns the id of the second projectProgressList entry, which record("projectArrivalSign",
     * ...) then loads to check what the form saved.
     */
    private static String stageRecordId(String projectId) {
        return project(projectId).getAsJsonArray("projectProgressList").get(1).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void opensFromProjectOncePickUpPassedAndSubmitsAPhotoAndAFileAsTheReceipt() throws Exception {
        String admin = TestSupport.login("admin", "admin");
        JsonObject p = newPickUp(admin);
        String projectId = p.get("projectId").getAsString();
        // Before the pick-up stage has passed, openStage returns null for the second stage.
        assertNull(openStage(projectId, 1));
        check(token("reviewer"), "projectGetMateriel", p.get("id").getAsString(), "1", "同意领料");

        Intent intent = openStage(projectId, 1);
        // A stage opened before any arrival record exists carries status "-1".
        assertEquals("-1", intent.getStringExtra("status"));
        ArrivalSignActivity a = start(ArrivalSignActivity.class, intent);
        TestSupport.waitFor(() -> ORG.equals(text(a, R.id.activity_arrival_sign_layout_organization_tv)));
        assertEquals("2-到货签收", text(a, R.id.layout_app_title_page_tv));
        assertEquals(p.get("number").getAsString(), text(a, R.id.activity_arrival_sign_layout_number_tv));
        assertEquals("访客", text(a, R.id.activity_arrival_sign_layout_username_tv));
        // With an empty grid, save and submit each stop with a toast and send nothing.
        clickGuarded(a, R.id.activity_arrival_sign_layout_save);
        assertEquals("保存草稿不能为空", ShadowToast.getTextOfLatestToast());
        clickGuarded(a, R.id.activity_arrival_sign_layout_submit);
        assertEquals("请上传到货签收单", ShadowToast.getTextOfLatestToast());

        // Camera permission is granted before the add cell is tapped and the photo option is
        // picked from the dialog it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapCell(a, GRID, 0);
        tapInDialog(R.id.layout_select_filetype_dialog_pic);
        File photo = takePhoto(a);
        // After the photo is handled, the grid holds one file of type 4 plus the add cell, and the
        // captured local file must have been deleted.
        TestSupport.waitFor(() -> grid(a, GRID).getAdapter().getCount() == 2);
        assertEquals(4, file(a, GRID, 0).getFileType());
        assertFalse(photo.exists());
        tapCell(a, GRID, 1);
        tapInDialog(R.id.layout_select_filetype_dialog_file);
        // In this grid, the file option must start FileSelectActivity with type 2; pickFile
        // asserts that.
        pickFile(a, 2, "签收单.docx");
        TestSupport.waitFor(() -> grid(a, GRID).getAdapter().getCount() == 3);
        assertEquals(3, file(a, GRID, 1).getFileType());

        clickGuarded(a, R.id.activity_arrival_sign_layout_submit);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The saved record must have status "0" and both receipt files.
        JsonObject rec = record("projectArrivalSign", stageRecordId(projectId));
        assertEquals("0", rec.get("status").getAsString());
        assertEquals(2, rec.getAsJsonArray("materielSealFile").size());
    }

    @Test
    public void draftSavedFromProjectReopensFromFormListAndIsSubmitted() throws Exception {
        String admin = TestSupport.login("admin", "admin");
        JsonObject p = approvedPickUp(admin);
        ArrivalSignActivity a = start(ArrivalSignActivity.class, openStage(p.get("projectId").getAsString(), 1));
        TestSupport.waitFor(() -> ORG.equals(text(a, R.id.activity_arrival_sign_layout_organization_tv)));
        tapCell(a, GRID, 0);
        tapInDialog(R.id.layout_select_filetype_dialog_file);
        pickFile(a, 2, "签收单.xlsx");
        TestSupport.waitFor(() -> grid(a, GRID).getAdapter().getCount() == 2);
        clickGuarded(a, R.id.activity_arrival_sign_layout_save);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());

        // The draft reopens through openDraft with the project number and "4", the same progressId
        // newArrival sends.
        ArrivalSignActivity d = start(ArrivalSignActivity.class, openDraft(3, p.get("number").getAsString(), "4"));
        TestSupport.waitFor(() -> grid(d, GRID).getAdapter().getCount() == 2 && ORG.equals(text(d, R.id.activity_arrival_sign_layout_organization_tv)));
        // After reopening, the xlsx that was picked is expected with file type 1.
        assertEquals(1, file(d, GRID, 0).getFileType());
        assertEquals("访客", text(d, R.id.activity_arrival_sign_layout_username_tv));
        clickGuarded(d, R.id.activity_arrival_sign_layout_submit);
        TestSupport.waitFor(d::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", record("projectArrivalSign", stageRecordId(p.get("projectId").getAsString())).get("status").getAsString());
    }

    @Test
    public void recordShowsItsStateOpensItsFilesStaysLockedAndReminds() {
        String admin = TestSupport.login("admin", "admin");
        // Project "6" already has a passed arrival record, shown with its approval remark and one
        // receipt.
        ArrivalSignActivity done = start(ArrivalSignActivity.class, openStage("6", 1)); // seeded, read only
        TestSupport.waitFor(() -> "已通过".equals(text(done, STATUS)));
        assertEquals("审核通过原因：签收完整", text(done, R.id.activity_arrival_sign_approve_remark_tv));
        assertEquals(2, grid(done, GRID).getAdapter().getCount()); // the receipt and the add cell
        assertEquals(4, file(done, GRID, 0).getFileType());

        JsonObject p = approvedPickUp(admin);
        String projectId = p.get("projectId").getAsString();
        // A freshly submitted arrival record, opened by the same admin, shows the pending status,
        // the manager and last-node lines, and the applicant name from the record. The approval
        // controls stay hidden.
        newArrival(admin, projectId);
        ArrivalSignActivity a = start(ArrivalSignActivity.class, openStage(projectId, 1));
        TestSupport.waitFor(() -> "审核中".equals(text(a, STATUS)));
        assertEquals("经办人：访客", text(a, R.id.activity_arrival_sign_approve_manager_tv));
        // The last-node line must hold a four-digit year after the label.
        assertTrue(text(a, R.id.activity_arrival_sign_approve_last_time_tv).matches("上次节点：\\d{4}-.+"));
        assertEquals("签收测试", text(a, R.id.activity_arrival_sign_layout_username_tv));
        assertEquals(View.GONE, a.findViewById(R.id.activity_arrival_sign_approve_user_ll).getVisibility());

        // Tapping the png cell opens ShowImageActivity with the image URL, and tapping the pdf
        // cell opens OpenOnlineFileActivity with the file URL.
        tapCell(a, GRID, 0);
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringArrayListExtra("data").get(0).endsWith("receipt.png"));
        tapCell(a, GRID, 1);
        Intent doc = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenOnlineFileActivity.class.getName(), doc.getComponent().getClassName());
        assertTrue(doc.getStringExtra("fileUrl").endsWith("plan.pdf"));
        // The long press is consumed, but tapping the add cell at index 2 starts nothing and the
        // count stays at 3, so a submitted record's files stay as they are.
        assertTrue(longPressCell(a, GRID, 0));
        tapCell(a, GRID, 2);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(3, grid(a, GRID).getAdapter().getCount());

        // The resubmit button reads as a reminder here. Using it hides the row and sets the server
        // record's reminder to "1".
        assertEquals("催单", text(a, R.id.activity_arrival_sign_layout_resubmit_tv));
        clickGuarded(a, R.id.activity_arrival_sign_layout_resubmit_tv);
        waitToast("已催单");
        assertEquals(View.GONE, a.findViewById(R.id.activity_arrival_sign_layout_resubmit_rl).getVisibility());
        assertEquals("1", record("projectArrivalSign", stageRecordId(projectId)).get("reminder").getAsString());
    }

    @Test
    public void reviewerRejectsApplicantDeletesAFileAndResubmitsReviewerApproves() {
        String admin = TestSupport.login("admin", "admin");
        String projectId = approvedPickUp(admin).get("projectId").getAsString();
        newArrival(admin, projectId);

        // After logging in as "reviewer", the same stage opens with the waiting-for-approval
        // status and the approval row visible, so the form's view depends on the account logged
        // in.
        TestSupport.login("reviewer", "reviewer");
        ArrivalSignActivity r = start(ArrivalSignActivity.class, openStage(projectId, 1));
        TestSupport.waitFor(() -> "等待审核".equals(text(r, STATUS)));
        assertEquals(View.VISIBLE, r.findViewById(R.id.activity_arrival_sign_approve_manager_ll).getVisibility());
        clickGuarded(r, R.id.activity_arrival_sign_layout_reject);
        // The reject dialog's preset radio button B is chosen. Its trimmed text is later shown
        // after the rejection prefix.
        RadioButton preset = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rejectseason_b);
        preset.setChecked(true);
        tapInDialog(R.id.dialog_input_approve_layout_confirm);
        TestSupport.waitFor(r::isFinishing);
        assertEquals("已完成审核", ShadowToast.getTextOfLatestToast());

        TestSupport.login("admin", "admin");
        ArrivalSignActivity a = start(ArrivalSignActivity.class, openStage(projectId, 1));
        TestSupport.waitFor(() -> "已驳回".equals(text(a, STATUS)));
        assertEquals("审核驳回原因：" + preset.getText().toString().trim(), text(a, R.id.activity_arrival_sign_approve_remark_tv));
        assertEquals("重新提交", text(a, R.id.activity_arrival_sign_layout_resubmit_tv));
        // The long press on the pdf cell opens the delete dialog. Confirming it drops the count
        // from 3 to 2, and the resubmitted record keeps a single file.
        assertTrue(longPressCell(a, GRID, 1));
        tapInDialog(R.id.layout_delete_pic_dialog_confirm);
        assertEquals(2, grid(a, GRID).getAdapter().getCount());
        clickGuarded(a, R.id.activity_arrival_sign_layout_resubmit_tv);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("重新提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, record("projectArrivalSign", stageRecordId(projectId)).getAsJsonArray("materielSealFile").size());

        TestSupport.login("reviewer", "reviewer");
        ArrivalSignActivity r2 = start(ArrivalSignActivity.class, openStage(projectId, 1));
        TestSupport.waitFor(() -> "等待审核".equals(text(r2, STATUS)));
        // Approval needs a remark typed in the dialog. Status "1" and that remark must reach the
        // record.
        clickGuarded(r2, R.id.activity_arrival_sign_layout_agree);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_approve_layout_remark)).setText("签收完整");
        tapInDialog(R.id.dialog_input_approve_layout_confirm);
        TestSupport.waitFor(r2::isFinishing);
        JsonObject rec = record("projectArrivalSign", stageRecordId(projectId));
        assertEquals("1", rec.get("status").getAsString());
        assertEquals("签收完整", rec.get("remark").getAsString());
    }
}
