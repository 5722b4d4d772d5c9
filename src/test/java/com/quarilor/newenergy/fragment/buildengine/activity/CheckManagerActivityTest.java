/*
 * Robolectric tests for the acceptance form (4-验收管理). Each test creates its own project on the
 * stub server and opens the form from that project's fourth stage row. The helpers fill the
 * acceptance-form and debug-record grids through a file-type dialog offering photo or document,
 * take the three single photos, pick the check date and assert the submit-check toasts.
 * submittedCheck posts a complete record as admin and, when asked, rejects it as reviewer, so
 * tests can open the form under review, rejected or as a draft and cover ordered validation,
 * reminders, review decisions, resubmission, opening and deleting attachments, and the read-only
 * state.
 */
package com.quarilor.newenergy.fragment.buildengine.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.activity.OpenOnlineFileActivity;
import com.quarilor.newenergy.activity.ShowImageActivity;
import com.quarilor.newenergy.fragment.my.activity.HistoryProjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.quarilor.newenergy.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 4-验收管理: each test makes its own project (stage 1 passed) on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CheckManagerActivityTest {

    /**
     * Granted only on the camera paths (addPhoto and slotPhoto), since setUp here grants nothing.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The acceptance-form file grid; its emptiness is what the "请上传项目验收单" submit check reports.
     */
    private static final int FORM = R.id.activity_check_manager_layout_delete_file_gv;
    /**
     * The debug-record file grid, checked right after the form grid on submit.
     */
    private static final int RECORD = R.id.activity_check_manager_layout_record_gw;
    /**
     * VOLTAIC, AFTER and INVERTER are the three single-photo slots, checked on submit in that
     * order.
     */
    private static final int VOLTAIC = R.id.activity_check_manager_layout_voltaic_pic;
    private static final int AFTER = R.id.activity_check_manager_layout_afterchange_pic;
    private static final int INVERTER = R.id.activity_check_manager_layout_inverter_pic;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /** A complete acceptance form submitted as admin; optionally rejected. Returns the record id. */
    private static String submittedCheck(JsonObject p, String rejectWith) {
        String img = "\"{base}/files/roof.png\"";
        // progressId 6 matches the "6" the draft test passes to openDraft. The record has one PDF
        // in checkImg, one image in debugImg, the three single photos and check date "2030-01-02",
        // which the resubmit test reads back.
        String id = str(TestSupport.post("/wx/projectCheck/save", TestSupport.login("admin", "admin"),
                "{\"progressId\":6,\"typeId\":2,\"projectId\":\"" + str(p, "projectId") + "\",\"number\":\"" + str(p, "number")
                        + "\",\"checkMan\":\"张验收\",\"checkDate\":\"2030-01-02\",\"checkImg\":[\"{base}/files/plan.pdf\"],\"debugImg\":[" + img
                        + "],\"photovoltaicImg\":" + img + ",\"afterChangeImg\":" + img + ",\"inverterImg\":" + img + "}")
                .getAsJsonObject("data"), "id");
        // A null reason leaves the record under review; otherwise the reviewer rejects it with
        // status "2" and that reason as the remark.
        if (rejectWith != null) {
            check(token("reviewer"), "projectCheck", id, "2", rejectWith);
        }
        return id;
    }

    private static JsonObject record(String id) {
        return TestSupport.record("projectCheck", id);
    }

    /** Opens the 验收管理 row (the fourth) of the project screen, as the user taps it. */
    private static CheckManagerActivity openFromProject(JsonObject p) {
        // Index 3 is the fourth row; the intent must target this activity before setup() runs it
        // through create, start and resume.
        Intent intent = openStage(str(p, "projectId"), 3);
        assertEquals(CheckManagerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CheckManagerActivity.class, intent).setup().get();
    }

    private static void addPhoto(CheckManagerActivity a, int grid) {
        // The add cell sits just after the existing files, so tapping index before opens the
        // file-type dialog; on an empty grid that is cell 0, and the helper waits for the count to
        // reach 1.
        int before = files(a, grid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        tapCell(a, grid, before);
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_select_filetype_dialog_pic));
        // The photo option asks for permissions first; grantAsked answers before takePhoto, which
        // expects the camera to have been started.
        grantAsked(a);
        takePhoto(a);
        TestSupport.waitFor(() -> files(a, grid) == before + 1);
    }

    private static void addDocument(CheckManagerActivity a, int grid, String name) {
        int before = files(a, grid);
        // The document path picks the named file directly and grants no permissions.
        tapCell(a, grid, before);
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_select_filetype_dialog_file));
        selectFile(a, name);
        TestSupport.waitFor(() -> files(a, grid) == before + 1);
    }

    /** Taps an empty single-photo slot and takes the photo; returns the local file. */
    private static File slotPhoto(CheckManagerActivity a, int slot) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        clickGuarded(a, slot);
        grantAsked(a);
        File photo = takePhoto(a);
        // The slot's hint view: the voltaic hint for VOLTAIC, the after-change hint for AFTER, and
        // the inverter hint for any other slot. It turns GONE once the upload fills the slot.
        int hint = slot == VOLTAIC ? R.id.activity_check_manager_layout_voltaic_pic_tv
                : slot == AFTER ? R.id.activity_check_manager_layout_afterchange_pic_tv : R.id.activity_check_manager_layout_inverter_pic_tv;
        TestSupport.waitFor(() -> a.findViewById(hint).getVisibility() == View.GONE);
        return photo;
    }

    private static String pickDate(CheckManagerActivity a, int daysFromToday) {
        clickGuarded(a, R.id.activity_check_manager_layout_checkdate);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(d.getDatePicker().getMinDate());
        // The picker's minimum date must fall on today's day of the year, so no past date can be
        // chosen; only the day of the year is compared, not the year.
        assertEquals(today.get(Calendar.DAY_OF_YEAR), min.get(Calendar.DAY_OF_YEAR));
        today.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Moves the picker to today plus daysFromToday, for example three days ahead, and confirms
        // it with the positive button.
        d.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        TestSupport.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        // Formats the chosen day the way the date field shows it, yyyy-MM-dd, so callers can
        // compare it with the field.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.getTime());
    }

    private static void submitExpecting(CheckManagerActivity a, String toast) {
        clickGuarded(a, R.id.activity_check_manager_layout_submit);
        // Read at once with no wait, so this only suits checks the form makes before any server
        // call.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typesTheAcceptorAndPicksADateFromTodayOn() {
        JsonObject p = newProject("验收一");
        TestSupport.login("admin", "admin");
        CheckManagerActivity a = openFromProject(p);
        assertEquals("4-验收管理", text(a, R.id.layout_app_title_page_tv));
        assertEquals(str(p, "number"), text(a, R.id.activity_check_manager_layout_number));
        ((EditText) a.findViewById(R.id.activity_check_manager_layout_accept_man)).setText("周验收");
        String date = pickDate(a, 3);
        // The date field shows the day chosen three days ahead, in the same format as pickDate's
        // return value.
        assertEquals(date, text(a, R.id.activity_check_manager_layout_accept_date));
    }

    @Test
    public void addsFilesToBothGridsAndTakesTheThreeSinglePhotos() throws Exception {
        JsonObject p = newProject("验收二");
        TestSupport.login("admin", "admin");
        CheckManagerActivity a = openFromProject(p);
        addPhoto(a, FORM);
        addDocument(a, RECORD, "调试记录.xlsx");
        addDocument(a, FORM, "验收单.pdf");
        // A camera photo added to the form grid has file type 4 and a .pdf has type 2; an .xlsx in
        // the record grid has type 1.
        assertEquals(4, file(a, FORM, 0).getFileType());
        assertEquals(2, file(a, FORM, 1).getFileType());
        assertEquals(1, files(a, RECORD));
        assertEquals(1, file(a, RECORD, 0).getFileType());
        File photo = slotPhoto(a, VOLTAIC);
        assertFalse("the uploaded photo is removed locally", photo.exists());
        slotPhoto(a, AFTER);
        slotPhoto(a, INVERTER);
        // The single-photo slots leave the grid counts unchanged.
        assertEquals(2, files(a, FORM));
        assertEquals(1, files(a, RECORD));
    }

    @Test
    public void savesDraftReopensItSubmitsInOrderAndReminds() throws Exception {
        JsonObject p = newProject("验收三");
        TestSupport.login("admin", "admin");
        CheckManagerActivity a = openFromProject(p);
        clickGuarded(a, R.id.activity_check_manager_layout_save);
        // Both an empty draft save and an empty submit are refused; submit reports the missing
        // acceptor first.
        assertEquals("保存草稿不能为空", ShadowToast.getTextOfLatestToast());
        submitExpecting(a, "请输入验收人员");
        ((EditText) a.findViewById(R.id.activity_check_manager_layout_accept_man)).setText("周验收");
        addDocument(a, FORM, "验收单.docx");
        clickGuarded(a, R.id.activity_check_manager_layout_save);
        // The save that succeeds finishes the form, so the wait comes before the toast check.
        TestSupport.waitFor(a::isFinishing);
        assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());

        Intent intent = openDraft(2, str(p, "number"), "6");
        assertEquals("6", intent.getStringExtra("progressId"));
        CheckManagerActivity d = Robolectric.buildActivity(CheckManagerActivity.class, intent).setup().get();
        // Reopening loads the draft from the server; the .docx comes back as one file of type 3.
        TestSupport.waitFor(() -> files(d, FORM) == 1);
        assertEquals("周验收", text(d, R.id.activity_check_manager_layout_accept_man));
        assertEquals(3, file(d, FORM, 0).getFileType());

        submitExpecting(d, "请选择验收日期");
        pickDate(d, 0);
        ((GridView) d.findViewById(FORM)).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete_pic_dialog_confirm));
        // The checks run in order: date, form file, debug record, then the voltaic, after-change
        // and inverter photos.
        submitExpecting(d, "请上传项目验收单");
        addPhoto(d, FORM);
        submitExpecting(d, "请上传调试记录");
        addPhoto(d, RECORD);
        submitExpecting(d, "请选择光伏计量表照片");
        slotPhoto(d, VOLTAIC);
        submitExpecting(d, "请选择用户用电计量表照片");
        slotPhoto(d, AFTER);
        submitExpecting(d, "请选择逆变器正常发电照片");
        slotPhoto(d, INVERTER);
        clickGuarded(d, R.id.activity_check_manager_layout_submit);
        TestSupport.waitFor(d::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        CheckManagerActivity rec = openFromProject(p);
        // Reopening from the project screen loads the submitted record; its status text marks the
        // end of the load.
        TestSupport.waitFor(() -> "审核中".equals(text(rec, R.id.activity_check_manager_layout_status)));
        assertEquals("经办人：访客", text(rec, R.id.activity_check_manager_layout_manager_name));
        // The last-node time starts with a four-digit year.
        assertTrue(text(rec, R.id.activity_check_manager_layout_last_node_time).matches("上次节点：\\d{4}-.*"));
        assertEquals("周验收", text(rec, R.id.activity_check_manager_layout_accept_man));
        assertEquals(1, files(rec, FORM));
        // While the record is under review, the buttons bar is hidden and the resubmit label reads
        // "催单", a reminder.
        assertEquals(View.GONE, rec.findViewById(R.id.activity_check_manager_btn_ll).getVisibility());
        assertEquals("催单", text(rec, R.id.activity_check_manager_layout_resubmit_tv));
        clickGuarded(rec, R.id.activity_check_manager_layout_resubmit_tv);
        waitToast("已催单");
        // The bar hides after the reminder, so it can be sent only once from this screen.
        assertEquals(View.GONE, rec.findViewById(R.id.activity_check_manager_layout_resubmit_rl).getVisibility());
    }

    private static CheckManagerActivity openForReview(JsonObject p) {
        // Logs in as the reviewer, who sees "等待审核" and the review bar, not the author's view.
        TestSupport.login("reviewer", "reviewer");
        CheckManagerActivity a = openFromProject(p);
        TestSupport.waitFor(() -> "等待审核".equals(text(a, R.id.activity_check_manager_layout_status)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_check_manager_dialog_ll).getVisibility());
        return a;
    }

    @Test
    public void approvingTheAcceptanceCompletesTheProject() {
        JsonObject p = newProject("验收四");
        String id = submittedCheck(p, null);
        CheckManagerActivity a = openForReview(p);
        clickGuarded(a, R.id.activity_check_manager_layout_agree);
        Dialog d = ShadowDialog.getLatestDialog();
        TestSupport.click(d.findViewById(R.id.dialog_input_approve_layout_confirm));
        // An empty remark is refused before any request, so the toast can be read at once.
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.dialog_input_approve_layout_remark)).setText("验收合格");
        TestSupport.click(d.findViewById(R.id.dialog_input_approve_layout_confirm));
        TestSupport.waitFor(a::isFinishing);
        assertEquals("已完成审核", ShadowToast.getTextOfLatestToast());
        // The approval's remark is stored on the record.
        assertEquals("验收合格", str(record(id), "remark"));

        // My > 历史项目, searched by the number: the project is listed as completed.
        ActivityController<HistoryProjectActivity> c = Robolectric.buildActivity(HistoryProjectActivity.class,
                new Intent().putExtra("title", "历史项目")).setup();
        ((EditText) c.get().findViewById(R.id.activity_history_project_layout_search_content)).setText(str(p, "number"));
        RecyclerView rv = null;
        // Picks the list in the fragment whose "type" argument is 1; that list is expected to show
        // the searched project as its only row.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type") == 1) {
                rv = f.getView().findViewById(R.id.fragment_all_project_layout_rv);
            }
        }
        RecyclerView.Adapter adapter = rv.getAdapter();
        TestSupport.waitFor(() -> adapter.getItemCount() == 1);
        // A holder is created and bound by hand, so the row's views can be read without any layout
        // pass.
        RecyclerView.ViewHolder vh = adapter.createViewHolder(rv, adapter.getItemViewType(0));
        adapter.bindViewHolder(vh, 0);
        // The bound holder keeps the row's views, so the history screen can be torn down before
        // the assertions.
        c.pause().stop().destroy();
        assertEquals(View.VISIBLE, vh.itemView.findViewById(R.id.layout_history_project_item_finish_layout).getVisibility());
        assertEquals("已完成", text(vh.itemView.findViewById(R.id.layout_history_project_item_stage_state1)));
    }

    @Test
    public void reviewerRejectsWithAPresetOrATypedReason() {
        JsonObject preset = newProject("验收五");
        String presetId = submittedCheck(preset, null);
        JsonObject typed = newProject("验收六");
        String typedId = submittedCheck(typed, null);

        CheckManagerActivity a = openForReview(preset);
        clickGuarded(a, R.id.activity_check_manager_layout_reject);
        Dialog d = ShadowDialog.getLatestDialog();
        TestSupport.click(d.findViewById(R.id.dialog_input_approve_layout_confirm));
        // Confirming with no reason chosen is refused before any request.
        assertEquals("请选择驳回原因", ShadowToast.getTextOfLatestToast());
        TextView reason = d.findViewById(R.id.dialog_rejectseason_c);
        TestSupport.click(reason);
        TestSupport.click(d.findViewById(R.id.dialog_input_approve_layout_confirm));
        TestSupport.waitFor(a::isFinishing);
        assertEquals("2", str(record(presetId), "status"));
        // A preset reason is stored as that option's text with surrounding spaces trimmed.
        assertEquals(text(reason).trim(), str(record(presetId), "remark"));

        CheckManagerActivity b = openForReview(typed);
        clickGuarded(b, R.id.activity_check_manager_layout_reject);
        Dialog e = ShadowDialog.getLatestDialog();
        // Option f asks for typed text, and confirming stays blocked until the remark field has
        // some.
        TestSupport.click(e.findViewById(R.id.dialog_rejectseason_f));
        TestSupport.click(e.findViewById(R.id.dialog_input_approve_layout_confirm));
        assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.dialog_input_approve_layout_remark)).setText("计量表照片模糊");
        TestSupport.click(e.findViewById(R.id.dialog_input_approve_layout_confirm));
        TestSupport.waitFor(b::isFinishing);
        assertEquals("计量表照片模糊", str(record(typedId), "remark"));
    }

    @Test
    public void resubmitsARejectedAcceptanceThroughUpdate() throws Exception {
        JsonObject p = newProject("验收七");
        String id = submittedCheck(p, "逆变器照片缺失");
        TestSupport.login("admin", "admin");
        CheckManagerActivity a = openFromProject(p);
        // A rejected record shows its reason after the "审核驳回原因：" prefix and opens editable, with
        // the submitted date restored.
        TestSupport.waitFor(() -> "已驳回".equals(text(a, R.id.activity_check_manager_layout_status)));
        assertEquals("审核驳回原因：逆变器照片缺失", text(a, R.id.activity_check_manager_layout_reject_reason));
        assertEquals("重新提交", text(a, R.id.activity_check_manager_layout_resubmit_tv));
        assertEquals("2030-01-02", text(a, R.id.activity_check_manager_layout_accept_date));
        // One added document joins the record's single debug image, so debugImg holds 2 entries
        // after the resubmit.
        addDocument(a, RECORD, "调试.doc");
        clickGuarded(a, R.id.activity_check_manager_layout_resubmit_tv);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("重新提交成功", ShadowToast.getTextOfLatestToast());
        // The resubmit goes through the update path and sets the status back to "0".
        assertEquals("0", str(record(id), "status"));
        assertEquals(2, record(id).getAsJsonArray("debugImg").size());
    }

    private static void longPress(View v) {
        v.performLongClick();
        // Runs any work the long press posted to the main looper before the caller looks at
        // dialogs.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensAttachedFilesAndRemovesThemByLongPressWhileEditable() {
        JsonObject p = newProject("验收八");
        submittedCheck(p, "请补充");
        TestSupport.login("admin", "admin");
        CheckManagerActivity a = openFromProject(p);
        // Both grids load with one file each from the rejected record.
        TestSupport.waitFor(() -> files(a, FORM) == 1 && files(a, RECORD) == 1);
        tapCell(a, FORM, 0);
        Intent office = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenOnlineFileActivity.class.getName(), office.getComponent().getClassName());
        // A PDF in the form grid opens the online file viewer with its URL, while an image in the
        // record grid opens the image viewer.
        assertEquals(file(a, FORM, 0).getImgUrl(), office.getStringExtra("fileUrl"));
        tapCell(a, RECORD, 0);
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(file(a, RECORD, 0).getImgUrl(), image.getStringArrayListExtra("data").get(0));
        // A filled single-photo slot opens the image viewer when tapped.
        clickGuarded(a, VOLTAIC);
        assertEquals(ShowImageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ((GridView) a.findViewById(RECORD)).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete_pic_dialog_confirm));
        // Deleting by long press works only because the rejected record is editable.
        assertEquals(0, files(a, RECORD));
        // A long press on a filled photo is taken, so no preview opens over the dialog on release.
        for (int slot : new int[]{VOLTAIC, AFTER, INVERTER}) {
            assertTrue(a.findViewById(slot).performLongClick());
            TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete_pic_dialog_confirm));
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_check_manager_layout_voltaic_pic_tv).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_check_manager_layout_inverter_pic_tv).getVisibility());
        // No activity is left queued, so none of the consumed long presses led to a preview.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anAcceptanceUnderReviewIsReadOnly() {
        JsonObject p = newProject("验收九");
        submittedCheck(p, null);
        TestSupport.login("admin", "admin");
        CheckManagerActivity a = openFromProject(p);
        // Once the record has loaded, the tests check that nothing on the screen reacts.
        TestSupport.waitFor(() -> files(a, FORM) == 1);
        Dialog before = ShadowDialog.getLatestDialog();
        // Cell 1 comes after the only file; under review, neither tapping it nor the date field
        // opens a dialog.
        tapCell(a, FORM, 1);
        clickGuarded(a, R.id.activity_check_manager_layout_checkdate);
        // No long-click listener is set on the grid while the record is under review.
        assertNull(((GridView) a.findViewById(FORM)).getOnItemLongClickListener());
        longPress(a.findViewById(INVERTER));
        // The same dialog as before means neither the taps nor the long press on the inverter
        // photo opened one.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
