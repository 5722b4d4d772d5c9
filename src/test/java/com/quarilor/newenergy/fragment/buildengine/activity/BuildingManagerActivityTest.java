/*
 * Robolectric tests for the construction-progress form. They run against the stub server that
 * setUp starts and find the form's views by resource name. Each test opens the form directly from
 * intent extras or through the project screen's stage row. The photo and scan helpers chain the
 * permission grant, the camera or scanner activity and the delivery of its result back into the
 * form, then poll the form's views until the upload shows. submitted() creates records on the
 * server, and rejects them as reviewer when asked, so tests can open the form under review,
 * rejected or new and check drafting, ordered submit checks, reminders, approval, rejection and
 * resubmission.
 */
package com.quarilor.newenergy.fragment.buildengine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.zxing.activity.CaptureActivity;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.activity.ShowImageActivity;
import com.quarilor.newenergy.camera.OrdinaryCameraPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static com.quarilor.newenergy.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric simulates the activities, dialogs, toasts and permission grants on the JVM, so the
 * shadows can read started intents and hand results back.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildingManagerActivityTest {

    @Before
    public void setUp() {
        server();
        // The grant comes before any form starts, so the photo helpers reach the camera without a
        // request; the storage-denial test revokes part of it to cover the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test starts as admin; the reviewer tests and the tests that call newProject() log
        // in again afterwards.
        login("admin", "admin");
    }

    @After
    public void tearDown() {
        destroyStarted();
    }

    /**
     * Resolves a view from its name under the "activity_building_manager_layout_" prefix, so short
     * names such as "link_img" or "invertersn_scan" pick out slots, grids and buttons;
     * getIdentifier returns 0 for a name that does not exist.
     */
    private static View v(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier("activity_building_manager_layout_" + name, "id", a.getPackageName()));
    }

    /** The form as the project screen starts it for project 2's 施工过程 row (not started); nothing is saved. */
    private static BuildingManagerActivity freshForm() {
        // An empty id and status "-1" give a form with no record to load, so callers use it at
        // once, with no wait for approve info.
        return start(BuildingManagerActivity.class, new Intent().putExtra("number", "PV20240002").putExtra("projectId", "2")
                .putExtra("username", "刘秀英").putExtra("id", "").putExtra("status", "-1"));
    }

    /** Taps; the permission screen answers granted; shoots on the camera screen, hands its result back, waits for the upload. */
    private static String photo(BuildingManagerActivity bm, Runnable tap, Callable<Boolean> uploaded) {
        later();
        // The next three steps must stay in order: the tap asks for permissions, grantAsked
        // answers that request, and only then is the camera started for result and queued for the
        // check below.
        tap.run();
        grantAsked(bm);
        ShadowActivity.IntentForResult started = shadowOf(bm).getNextStartedActivityForResult();
        assertEquals(OrdinaryCameraPreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The camera is started with the very intent the form sent, so the extras the form put in
        // are the ones it sees.
        OrdinaryCameraPreviewActivity camera = start(OrdinaryCameraPreviewActivity.class, started.intent);
        click(camera.findViewById(R.id.activity_ordinary_camera_preview_layout_shutter));
        // Hands the camera's result code and intent back to the form, matched by the original
        // intent, as if the camera had finished.
        shadowOf(bm).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The upload is asynchronous, so the caller's condition is polled; the returned "path"
        // extra is the local file the camera wrote, which callers can check for deletion.
        waitFor(uploaded);
        return shadowOf(camera).getResultIntent().getStringExtra("path");
    }

    private static String photo(BuildingManagerActivity bm, String slot) {
        // The slot's hint view ("<slot>_tv") is looked up before the tap; it turns GONE once the
        // uploaded photo fills the slot, which is the upload condition.
        View hint = v(bm, slot + "_tv");
        return photo(bm, () -> click(v(bm, slot)), () -> hint.getVisibility() == View.GONE);
    }

    private static void gridPhoto(BuildingManagerActivity bm, String grid) {
        GridView gv = (GridView) v(bm, grid);
        int cells = gv.getAdapter().getCount();
        // The last cell is the add cell, and the upload is done when the count grows by one. On an
        // empty grid, cells is 1, so position 0 is clicked and the helper waits for 2; a second
        // call clicks position 1 and waits for 3, as the first test asserts.
        photo(bm, () -> gv.performItemClick(null, cells - 1, cells - 1), () -> gv.getAdapter().getCount() == cells + 1);
    }

    /** The scanner stand-in decodes nothing: the user enters the text, which comes back as qr_scan_result. */
    private static void scan(BuildingManagerActivity bm, String button, String scanned) {
        later();
        click(v(bm, button));
        ShadowActivity.IntentForResult started = shadowOf(bm).getNextStartedActivityForResult();
        // The form must start the scanner for result with request code 11002; any other start
        // fails here.
        assertEquals(11002, started.requestCode);
        CaptureActivity scanner = start(CaptureActivity.class, started.intent);
        // Relies on the scanner's content layout order: child 1 of the root is the text field and
        // child 2 is the button that returns the entered text.
        ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(scanned);
        click(root.getChildAt(2));
        shadowOf(bm).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static void tapAndExpect(View view, String toast) {
        // The reset drops any earlier toast, so the wait below cannot be satisfied by a stale
        // message; the wait covers toasts that come only after a server reply.
        ShadowToast.reset();
        later();
        click(view);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A new construction project whose first stage has passed: {projectId, number}. */
    private static String[] newProject() {
        JsonObject made = TestSupport.newProject("施工测试");
        // Index 0 is the projectId and index 1 the number; submitted() and the tests rely on this
        // order.
        return new String[]{str(made, "projectId"), str(made, "number")};
    }

    /** Submits a complete 施工过程 form for the project as admin, rejected by the reviewer if asked; returns its id. */
    private static String submitted(String[] project, boolean rejected) {
        String url = "\"" + server() + "/files/roof.png\"";
        // progressId 5 and typeId 2 are the values the draft test later passes to openDraft ("5")
        // and checks on the reopened intent.
        StringBuilder json = new StringBuilder("{\"projectId\":\"" + project[0] + "\",\"number\":\"" + project[1]
                + "\",\"progressId\":5,\"typeId\":2,\"username\":\"施工测试\",\"inverterSn\":\"INV9\",\"communicationSn\":\"COM9\"");
        // Each of these ten single-photo fields gets the same quoted server URL.
        for (String slot : ("linkImg bracketInstallImg moduleInstallImg inverterInstallImg powerBoxImg cableInstallImg groundingImg"
                + " resistanceImg inverterBarCode communicationBarCode").split(" ")) {
            json.append(",\"").append(slot).append("\":").append(url);
        }
        // Each list field gets two copies of the URL, so the reopened fixed-node grid holds two
        // photos, which the long-press test relies on.
        for (String list : "fixedNodeImg roofGroundImgs beforeRoofingImg".split(" ")) {
            json.append(",\"").append(list).append("\":[").append(url).append(',').append(url).append(']');
        }
        String id = str(post("/wx/projectBuildProgress/save", login("admin", "admin"), json + "}")
                .getAsJsonObject("data"), "id");
        if (rejected) {
            // Status "2" with a reason makes the form open as rejected for admin; without it the
            // record stays under review.
            check(token("reviewer"), "projectBuildProgress", id, "2", "逆变器照片不清晰");
        }
        return id;
    }

    /** Opens the project screen and taps its 施工过程 row, as the user does; waits for a record to load. */
    private static BuildingManagerActivity fromProjectScreen(String projectId) {
        // Row index 2 is the 施工过程 row; its intent carries an "id" extra that is empty when no
        // record exists yet.
        Intent intent = openStage(projectId, 2);
        BuildingManagerActivity bm = start(BuildingManagerActivity.class, intent);
        // With a record, the form loads it from the server; the approve-info block becoming
        // visible marks the load as done, so later reads see the record's values.
        if (!intent.getStringExtra("id").isEmpty()) {
            waitFor(() -> bm.findViewById(R.id.ll_approve_info).getVisibility() == View.VISIBLE);
        }
        return bm;
    }

    private static Dialog dialogOf(Activity a, String button) {
        later();
        click(v(a, button));
        // Returns the newest dialog, which the click is expected to have opened; a click that
        // opens none would return whatever dialog came before.
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog dialog, String toast) {
        ShadowToast.reset();
        // The toast is asserted at once with no wait, so confirm() only suits messages the dialog
        // shows before any server call.
        click(dialog.findViewById(R.id.dialog_input_approve_layout_confirm));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photosOfSlotsAndGridsAreUploadedThroughTheCamera() {
        // The slot photo's local file is gone after upload, and the viewer gets a server URL
        // rather than that path. Two grid photos on a grid that starts with only its add cell give
        // a count of 3.
        BuildingManagerActivity bm = freshForm();
        String local = photo(bm, "link_img");
        assertFalse(new File(local).exists());
        gridPhoto(bm, "roofground_gv");
        gridPhoto(bm, "roofground_gv");
        assertEquals(3, ((GridView) v(bm, "roofground_gv")).getAdapter().getCount());
        later();
        click(v(bm, "link_img"));
        Intent viewer = shadowOf(bm).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("data").get(0).startsWith(server() + "/files/"));
    }

    @Test
    public void withoutStorageTheCameraWaitsForItAndAFailedUploadIsTold() {
        // Storage is revoked before the form starts, so the first tap must ask for permission
        // instead of opening the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BuildingManagerActivity bm = freshForm();
        later();
        click(v(bm, "link_img"));
        // Asserts the permission request code the form uses (320) and that Robolectric queued the
        // system request-permissions intent.
        assertEquals(320, shadowOf(bm).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(bm).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage is granted first, so that when grantAsked answers, the camera is the next
        // activity started for result.
        grantAsked(bm);
        ShadowActivity.IntentForResult camera = shadowOf(bm).getNextStartedActivityForResult();
        assertEquals(OrdinaryCameraPreviewActivity.class.getName(), camera.intent.getComponent().getClassName());
        // the photo is already gone from the cache when it is sent
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        // RESULT_OK with a path to a file that was never written makes the upload fail; the slot's
        // hint stays visible and the failure toast is shown.
        shadowOf(bm).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("path", gone.getPath()));
        waitToast("上传失败，请重试");
        assertEquals(View.VISIBLE, v(bm, "link_img_tv").getVisibility());
    }

    @Test
    public void snsAreScannedOrTypedAfterConfirm() {
        // Both SN fields keep only the text before the first comma, ASCII or full-width:
        // "INV001,A2" gives "INV001" and "COM002，B3" gives "COM002".
        BuildingManagerActivity bm = freshForm();
        later();
        click(v(bm, "inverterbar_img"));
        // The inverter barcode photo starts nothing for result while the inverter SN is still
        // empty.
        assertNull(shadowOf(bm).getNextStartedActivityForResult());
        scan(bm, "invertersn_scan", "INV001,A2");
        assertEquals("INV001", ((EditText) v(bm, "invertersn")).getText().toString());
        scan(bm, "communsn_scan", "COM002，B3");
        assertEquals("COM002", ((EditText) v(bm, "communsn")).getText().toString());

        EditText typed = (EditText) v(bm, "communsn");
        // Typing is locked until the confirm dialog is accepted; confirming makes the field
        // focusable.
        assertFalse(typed.isFocusable());
        Dialog dialog = dialogOf(bm, "communsn");
        assertEquals("手动输入仅限于扫码失败时使用，是否确认手动输入", text(dialog.findViewById(R.id.layout_delete_pic_dialog_title)));
        click(dialog.findViewById(R.id.layout_delete_pic_dialog_confirm));
        assertTrue(typed.isFocusable());
    }

    @Test
    public void draftWithOneBeforeRoofPhotoIsSavedAndReopenedFromTheFormList() {
        // newProject() logs in as the project's creator, so admin logs in again before the form
        // opens.
        String[] project = newProject();
        login("admin", "admin");
        BuildingManagerActivity bm = fromProjectScreen(project[0]);
        // An untouched form cannot be saved as a draft; one before-roof photo is enough for the
        // save to succeed and close the form.
        tapAndExpect(v(bm, "save"), "保存草稿不能为空");
        photo(bm, "beforeroof_img1");
        tapAndExpect(v(bm, "save"), "保存草稿成功");
        assertTrue(bm.isFinishing());

        // The draft list entry is found by type 2, the project number and progressId "5".
        Intent intent = openDraft(2, project[1], "5");
        assertEquals("5", intent.getStringExtra("progressId"));
        BuildingManagerActivity draft = start(BuildingManagerActivity.class, intent);
        // The reopened draft has only the before-roof photo: its hint is gone while the link
        // slot's hint is still visible.
        waitFor(() -> v(draft, "beforeroof_img1_tv").getVisibility() == View.GONE);
        assertEquals(project[1], text(draft, R.id.activity_building_manager_layout_number));
        assertEquals(View.VISIBLE, v(draft, "link_img_tv").getVisibility());
    }

    @Test
    public void submitChecksEveryPartInOrderThenSubmits() {
        String[] project = newProject();
        String token = login("admin", "admin");
        BuildingManagerActivity bm = fromProjectScreen(project[0]);
        // Each row pairs a part with the toast that submit shows while that part is missing, in
        // the order the form checks them. Both before-roof slots share one message, so it shows
        // until the second photo is added.
        String[][] steps = {{"link_img", "请上传瓦屋面挂钩与木檩条连接节点照片"}, {"fixed_node_gv", "请上传钢丝绳与墙面固定节点照片"},
                {"bracket_img", "请上传支架安装完成后整体照片"}, {"module_img", "请上传组件安装完成全景照片"},
                {"inverter_img", "请上传逆变器安装照片"}, {"powerbox_img", "请上传配电箱照片"}, {"cable_img", "请上传线缆照片"},
                {"roofground_gv", "请上传屋顶防雷接地系统照片"}, {"grounding_img", "请上传防雷接地系统入地照片"},
                {"resistance_img", "请上传测量接地电阻照片"}, {"beforeroof_img1", "请上传两张安装前屋顶屋面全景照"},
                {"beforeroof_img2", "请上传两张安装前屋顶屋面全景照"},
                {"invertersn_scan", "请识别逆变器条形码或在识别失败的情况下手动输入逆变器SN"}, {"inverterbar_img", "请上传逆变器条形码照片"},
                {"communsn_scan", "请识别通讯棒条形码或在识别失败的情况下手动输入通讯棒SN"}, {"communbar_img", "请上传通讯棒条形码照片"}};
        // Each submit must name exactly the next missing part; filling it moves on to the next
        // row, so any change in the form's check order breaks this loop.
        for (String[] step : steps) {
            tapAndExpect(v(bm, "submit"), step[1]);
            if (step[0].endsWith("_gv")) {
                gridPhoto(bm, step[0]);
            } else if (step[0].endsWith("_scan")) {
                // The scanned text is the upper-cased step name plus ",1", for example
                // "INVERTERSN_SCAN,1", which the saved record later shows as "INVERTERSN_SCAN".
                scan(bm, step[0], step[0].toUpperCase() + ",1");
            } else {
                photo(bm, step[0]);
            }
        }
        tapAndExpect(v(bm, "submit"), "提交成功");
        assertTrue(bm.isFinishing());
        // Entry 2 of projectProgressList is the same stage row that fromProjectScreen opens;
        // status "0" marks it as submitted and awaiting review.
        JsonObject row = post("/wx/project/info/" + project[0], token, "{}").getAsJsonObject("data")
                .getAsJsonArray("projectProgressList").get(2).getAsJsonObject();
        assertEquals("0", str(row, "status"));
        JsonObject saved = record("projectBuildProgress", str(row, "id"));
        assertEquals("INVERTERSN_SCAN", str(saved, "inverterSn"));
        // Both before-roof slots are saved as one list field of two entries.
        assertEquals(2, saved.getAsJsonArray("beforeRoofingImg").size());
    }

    @Test
    public void recordOpensFromTheProjectScreenWithItsStateAndReminds() {
        String[] project = newProject();
        // The record stays under review, so admin sees it locked, with the reminder button in
        // place of resubmit.
        String id = submitted(project, false);
        login("admin", "admin");
        BuildingManagerActivity bm = fromProjectScreen(project[0]);
        assertEquals("审核中", text(bm, R.id.tv_status));
        assertEquals("经办人：访客", text(bm, R.id.tv_manager_name));
        assertEquals("上次节点：" + str(record("projectBuildProgress", id), "updateTime"), text(bm, R.id.tv_last_oper_time));
        assertEquals("INV9", ((EditText) v(bm, "invertersn")).getText().toString());
        // The operation bar is hidden while the record is under review.
        assertEquals(View.GONE, v(bm, "useroperation_ll").getVisibility());
        // under review the form is locked: no scanner, no long-press delete
        later();
        click(v(bm, "invertersn_scan"));
        // While the record is under review, the scanner does not start.
        assertNull(shadowOf(bm).getNextStartedActivityForResult());
        Dialog before = ShadowDialog.getLatestDialog();
        v(bm, "link_img").performLongClick();
        // The same dialog object as before means the long press opened no delete dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());

        assertEquals("催单", text(bm, R.id.activity_building_manager_layout_resubmit_tv));
        // A reminder hides the bar and stores reminder "1"; reopening the record keeps the bar
        // hidden, so only one reminder can be sent.
        tapAndExpect(v(bm, "resubmit_tv"), "已催单");
        assertEquals(View.GONE, v(bm, "resubmit_ll").getVisibility());
        assertEquals("1", str(record("projectBuildProgress", id), "reminder"));
        assertEquals(View.GONE, v(fromProjectScreen(project[0]), "resubmit_ll").getVisibility());
    }

    @Test
    public void reviewerApprovesWithARemarkOrRejectsWithAPresetOrTypedReason() {
        // Three separate projects are needed because each review decision closes its form and
        // settles that record.
        String[][] projects = {newProject(), newProject(), newProject()};
        String[] ids = {submitted(projects[0], false), submitted(projects[1], false), submitted(projects[2], false)};
        login("reviewer", "reviewer");
        BuildingManagerActivity bm = fromProjectScreen(projects[0][0]);
        assertEquals("等待审核", text(bm, R.id.tv_status));
        Dialog dialog = dialogOf(bm, "agree");
        // Approving with an empty remark is refused before any request is sent.
        confirm(dialog, "请输入原因");
        ((EditText) dialog.findViewById(R.id.dialog_input_approve_layout_remark)).setText("施工规范");
        click(dialog.findViewById(R.id.dialog_input_approve_layout_confirm));
        // The approval goes to the server, so the test waits for the form to finish before reading
        // the success toast.
        waitFor(bm::isFinishing);
        assertEquals("已完成审核", ShadowToast.getTextOfLatestToast());

        BuildingManagerActivity preset = fromProjectScreen(projects[1][0]);
        dialog = dialogOf(preset, "reject");
        confirm(dialog, "请选择驳回原因");
        // Preset reason a is stored as the remark "照片不清晰", as the expected table below shows.
        click(dialog.findViewById(R.id.dialog_rejectseason_a));
        click(dialog.findViewById(R.id.dialog_input_approve_layout_confirm));
        waitFor(preset::isFinishing);

        BuildingManagerActivity typed = fromProjectScreen(projects[2][0]);
        dialog = dialogOf(typed, "reject");
        click(dialog.findViewById(R.id.dialog_rejectseason_f));
        // Choosing option f shows the remark field, and confirming stays blocked until text is
        // typed into it.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_input_approve_layout_remark).getVisibility());
        confirm(dialog, "请输入驳回原因");
        ((EditText) dialog.findViewById(R.id.dialog_input_approve_layout_remark)).setText("支架未接地");
        click(dialog.findViewById(R.id.dialog_input_approve_layout_confirm));
        waitFor(typed::isFinishing);

        // Status "1" marks the approved record and "2" the two rejected ones; each remark is the
        // typed or preset reason.
        String[][] expected = {{"1", "施工规范"}, {"2", "照片不清晰"}, {"2", "支架未接地"}};
        for (int i = 0; i < 3; i++) {
            JsonObject checked = record("projectBuildProgress", ids[i]);
            assertEquals(expected[i][0], str(checked, "status"));
            assertEquals(expected[i][1], str(checked, "remark"));
        }
    }

    @Test
    public void rejectedRecordIsResubmittedThroughUpdate() {
        String[] project = newProject();
        String id = submitted(project, true);
        login("admin", "admin");
        BuildingManagerActivity bm = fromProjectScreen(project[0]);
        // The remark line ends with the reason passed to check() in submitted().
        assertEquals("已驳回", text(bm, R.id.tv_status));
        assertTrue(text(bm, R.id.tv_remark).endsWith("逆变器照片不清晰"));
        assertEquals("重新提交", text(bm, R.id.activity_building_manager_layout_resubmit_tv));
        // Resubmitting a rejected record needs no edits; the server sets its status back to "0".
        tapAndExpect(v(bm, "resubmit_tv"), "重新提交成功");
        assertTrue(bm.isFinishing());
        assertEquals("0", str(record("projectBuildProgress", id), "status"));
    }

    @Test
    public void gridPhotosOpenFullScreenAndLongPressRemovesPhotosWhileEditable() {
        String[] project = newProject();
        // A rejected record opens editable, so the long-press deletes below are allowed.
        submitted(project, true);
        login("admin", "admin");
        BuildingManagerActivity bm = fromProjectScreen(project[0]);
        GridView grid = (GridView) v(bm, "fixed_node_gv");
        // Position 1 is the second of the two photos; the viewer gets the grid's whole URL list,
        // two entries, and starts at index 1.
        grid.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(bm).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getStringArrayListExtra("data").size());
        assertEquals(1, viewer.getIntExtra("id", -1));

        assertTrue(v(bm, "link_img").performLongClick()); // taken: no tap opens the viewer after it
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete_pic_dialog_confirm));
        assertEquals(View.VISIBLE, v(bm, "link_img_tv").getVisibility());
        // The listener is called directly with position 0, removing the first of the two
        // fixed-node photos.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete_pic_dialog_confirm));
        // One photo plus the add cell gives 2.
        assertEquals(2, grid.getAdapter().getCount());
        // With the link photo removed, resubmit stops at the first check, the link photo.
        tapAndExpect(v(bm, "resubmit_tv"), "请上传瓦屋面挂钩与木檩条连接节点照片");
    }
}
