/*
 * Robolectric tests that drive the user-install form screen against a test server reached through
 * TestSupport, then read the saved records back over the server's JSON endpoints to check what was
 * stored. Helpers open the form the way the app does: from the main screen's new-project menu,
 * from the saved-forms list, or from a project's stage-1 row. Fields are filled by typing, by the
 * area and date pickers, and by simulated camera results that are then uploaded. The field ui
 * holds the open form and token holds the current login, so open must run before any view helper.
 * tearDown puts back admin's seeded draft.
 */
package com.quarilor.newenergy.fragment.buildengine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.activity.MainActivity;
import com.quarilor.newenergy.activity.ShowImageActivity;
import com.quarilor.newenergy.bean.UploadPictureBean;
import com.quarilor.newenergy.camera.OrdinaryCameraPreviewActivity;
import com.quarilor.newenergy.fragment.buildengine.adapter.PictureAdapter;
import com.quarilor.newenergy.fragment.home.activity.CurrentProjectActivity;
import com.quarilor.newenergy.fragment.my.activity.HistoryListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.quarilor.newenergy.R.id.*;
import static com.quarilor.newenergy.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInstallActivityTest {

    /**
     * Short aliases for the form's view ids, shared by the helpers and the tests; each one is just
     * the R.id value.
     */
    private static final int NAME = activity_user_install_layout_username, ADDRESS = activity_user_install_layout_address,
            DETAILS = activity_user_install_layout_details, AREA = activity_user_install_layout_area_tv,
            DATE = activity_user_install_layout_build_date_tv, SUBMIT = activity_user_install_layout_submit,
            RESUBMIT = activity_user_install_layout_resubmit_tv, STATUS = activity_user_install_layout_status,
            FRONT = activity_user_install_layout_idcard_front_pic, BACK = activity_user_install_layout_idcard_reverse_pic,
            SOUTH = activity_user_install_layout_face_south_pic, ROOF = activity_user_install_layout_draw_roof_pic,
            PANORAMA = activity_user_install_layout_building_pic_gv, CONTRACT = activity_user_install_layout_aggrement_gv,
            DELEGATION = activity_user_install_layout_delegate_aggrement_gv;
    /**
     * The form activity currently under test. It is replaced on each open, and v, type, toastOf
     * and the shoot helpers all read from it.
     */
    private UserInstallActivity ui;
    /**
     * Login used by data and recordOf for server queries. newForm and submitted set it to admin,
     * and tests reassign it before querying as another user.
     */
    private String token;

    @Before
    public void setUp() {
        TestSupport.server();
        // With camera and storage granted up front, a capture tap can go straight to the camera
        // screen; the permission test relies on no request being made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Submitting or saving a project-less form replaces or drops admin's seeded install draft: put it back. */
    @After
    public void tearDown() {
        // Started screens are torn down before the draft is read back as admin.
        destroyStarted();
        String admin = TestSupport.login("admin", "admin");
        JsonObject draft = TestSupport.post("/wx/projectInstall/info/temporarily/1//2", admin, "{}");
        // The seeded fields are saved again when the read fails (code not 0) or the draft's
        // username no longer matches the seeded one.
        if (draft.get("code").getAsInt() != 0 || !"周明".equals(draft.getAsJsonObject("data").get("username").getAsString())) {
            TestSupport.post("/wx/projectInstall/temporarilySave", admin, "{\"username\":\"周明\",\"streetId\":\"110108001\","
                    + "\"address\":\"中关村大街1号\",\"progressId\":1,\"typeId\":2}");
        }
    }

    /**
     * The generic return type lets callers assign to GridView, ListView and similar without a
     * cast; a mismatched target type fails with ClassCastException at the assignment.
     */
    private <T extends View> T v(int id) {
        return ui.findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) v(id)).setText(text);
    }

    private String toastOf(int id) {
        // Resetting first means only a toast raised by this click can be returned.
        ShadowToast.reset();
        clickGuarded(ui, id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the button of a request that closes the screen; returns the toast. */
    private String finishWith(int id) {
        ShadowToast.reset();
        clickGuarded(ui, id);
        // The request completes asynchronously, so the toast is read only once the screen has
        // started finishing.
        TestSupport.waitFor(() -> ui.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle() {
        // Runs queued main-looper work so that dialog dismissals and text updates posted by a
        // click take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(Intent intent) {
        ui = start(UserInstallActivity.class, intent);
    }

    /** Taps a capture entry; the system grants the permissions; the camera screen returns a photo; waits for the upload. */
    private void shoot(Runnable entry, String lat, java.util.concurrent.Callable<Boolean> uploaded) throws Exception {
        TestSupport.later();
        entry.run();
        // Answers the permission request raised by the tap, then expects the camera screen to have
        // been started for a result.
        grantAsked(ui);
        // The default of -1 makes a missing CameraModel extra fail, as does any value other than
        // 0.
        assertEquals(0, shadowOf(ui).peekNextStartedActivityForResult().intent.getIntExtra("CameraModel", -1));
        // An empty latitude also sends an empty longitude, giving a photo without location. Any
        // other latitude is paired with longitude 116.31.
        takePhoto(ui, "latitude", lat, "longitude", lat.isEmpty() ? "" : "116.31");
        // Completion is judged by the caller's condition; the loop after it drains the remaining
        // started-activity intents so later peeks start clean.
        TestSupport.waitFor(uploaded);
        while (shadowOf(ui).getNextStartedActivity() != null) ;
    }

    /** A single photo slot: its label hides once the photo is in. */
    private void shootSlot(final int id) throws Exception {
        // The label id is found at run time from the slot's entry name plus "_tv". For example,
        // activity_user_install_layout_face_south_pic resolves to
        // activity_user_install_layout_face_south_pic_tv.
        final View label = ui.findViewById(ui.getResources().getIdentifier(
                ui.getResources().getResourceEntryName(id) + "_tv", "id", ui.getPackageName()));
        shoot(() -> TestSupport.click(v(id)), "", () -> label.getVisibility() == View.GONE);
    }

    /** A photo grid: its add cell is the one after the last picture. */
    private void shootGrid(int id, String lat) throws Exception {
        final GridView grid = v(id);
        // The count is taken before the tap. The add cell sits at that position, and the upload is
        // counted as done when the count grows by exactly one.
        final int before = pics(grid);
        shoot(() -> grid.performItemClick(null, before, before), lat, () -> pics(grid) == before + 1);
    }

    private static int pics(GridView grid) {
        // When the grid has an add cell, the adapter count includes it and fetching the last item
        // throws. For example, two pictures plus the add cell give a count of 3, getItem(2)
        // throws, and 2 is returned. If the last item exists, the full count is kept.
        int n = grid.getAdapter().getCount();
        try {
            grid.getAdapter().getItem(n - 1);
            return n;
        } catch (IndexOutOfBoundsException addCell) {
            return n - 1;
        }
    }

    /**
     * Builds each row fresh from the adapter and compares its name text. It returns -1 when no row
     * matches yet, which pickHaidianStreet waits out while a list loads.
     */
    private static int indexIn(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(text(lv.getAdapter().getView(i, null, lv).findViewById(layout_home_area_item_name)))) return i;
        }
        return -1;
    }

    private void pickHaidianStreet() {
        clickGuarded(ui, activity_user_install_layout_select_area);
        Dialog d = ShadowDialog.getLatestDialog();
        // Each pair is a list id, stringified to fit the String array, and the row to tap in it.
        // Each list fills only after the previous choice, hence the wait per step.
        String[][] picks = {{"" + layout_area_pop_city_lv, "北京市"}, {"" + layout_area_pop_area_lv, "海淀区"},
                {"" + layout_area_pop_street_lv, "中关村街道"}};
        for (String[] p : picks) {
            final ListView lv = d.findViewById(Integer.parseInt(p[0]));
            TestSupport.waitFor(() -> indexIn(lv, p[1]) >= 0);
            lv.performItemClick(null, indexIn(lv, p[1]), 0);
            idle();
        }
        // Choosing the street must close the dialog and write the full four-level path to the area
        // text.
        assertFalse(d.isShowing());
        assertEquals("北京/北京市/海淀区/中关村街道", text(ui, AREA));
    }

    private void pickDate(int y, int m, int d) {
        clickGuarded(ui, DATE);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePickerDialog.updateDate expects, so pickDate(2015, 5, 1)
        // shows 2015-06-01.
        picker.updateDate(y, m, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** As admin, 新建项目 → 施工工程管理 on the main screen. */
    private void newForm() {
        // The form is started from the Intent MainActivity issued after the first entry of the
        // new-project menu was tapped.
        token = TestSupport.login("admin", "admin");
        MainActivity main = start(MainActivity.class, null);
        TestSupport.click(main.findViewById(activity_main_layout_new_project));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        open(shadowOf(main).getNextStartedActivity());
        // The form counts as loaded once the area shows its two-level default.
        TestSupport.waitFor(() -> text(ui, AREA).equals("北京/北京市"));
    }

    private JsonObject data(String path) {
        // Every query posts an empty JSON body and keeps only the response's data object.
        return TestSupport.post(path, token, "{}").getAsJsonObject("data");
    }

    private String stage1Id(String projectId) {
        // The first entry of the project's progress list is taken as stage 1.
        return data("/wx/project/info/" + projectId).getAsJsonArray("projectProgressList").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** The stage-1 record of the project whose customer has this (unique) name. */
    private JsonObject recordOf(String customer) {
        // This searches with type 2 and takes the first hit, so customer names must not repeat
        // across tests or seeded data.
        String projectId = TestSupport.post("/wx/project/list", token, "{\"keyword\":\"" + customer + "\",\"type\":2}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        return data("/wx/projectInstall/info/" + stage1Id(projectId));
    }

    /** A complete stage-1 form submitted as admin straight to the server: a new project under review. */
    private String submitted(String customer) {
        token = TestSupport.login("admin", "admin");
        // The same server-hosted image URL fills every picture field. Later tests check that a
        // replaced picture no longer ends with this file name.
        String img = "\"" + TestSupport.baseUrl() + "/files/idcard.png\"";
        // Returns the projectId from the save response. gateLat and gateLon are sent directly,
        // with no camera involved.
        return TestSupport.post("/wx/projectInstall/save", token, "{\"username\":\"" + customer + "\",\"streetId\":\"110105001\","
                + "\"address\":\"望京路1号\",\"frontCard\":" + img + ",\"backCard\":" + img + ",\"buildingImgs\":[" + img + "," + img
                + "],\"moreDetails\":\"无遮挡\",\"faceSouthImg\":" + img + ",\"drawRoofSize\":" + img + ",\"aggrementImg\":[" + img
                + "],\"buildDate\":\"2010-01-01\",\"gateLat\":\"39.9\",\"gateLon\":\"116.4\",\"progressId\":1,\"typeId\":2}")
                .getAsJsonObject("data").get("projectId").getAsString();
    }

    /** The project screen, started as the project list starts it. */
    private CurrentProjectActivity project(String projectId) {
        CurrentProjectActivity cpa = start(CurrentProjectActivity.class, new Intent().putExtra("projectId", projectId));
        ListView lv = cpa.findViewById(activity_current_project_layout_progress_lv);
        // The screen is returned only after its stage list has at least one row, so stageRow and
        // openStage1 can read row 0.
        TestSupport.waitFor(() -> lv.getAdapter().getCount() > 0);
        return cpa;
    }

    private static String stageRow(CurrentProjectActivity cpa, int viewId) {
        ListView lv = cpa.findViewById(activity_current_project_layout_progress_lv);
        // The row view is rebuilt from the adapter on each call, so it reflects the current data
        // after a refresh.
        return text(lv.getAdapter().getView(0, null, lv).findViewById(viewId));
    }

    /** Taps the stage-1 row's detail text and opens the form it starts. */
    private void openStage1(CurrentProjectActivity cpa) {
        ListView lv = cpa.findViewById(activity_current_project_layout_progress_lv);
        TestSupport.click(lv.getAdapter().getView(0, null, lv).findViewById(layout_project_progress_item_detail));
        open(shadowOf(cpa).getNextStartedActivity());
        // The status text is filled from the loaded record, so a non-empty value marks the form as
        // ready.
        TestSupport.waitFor(() -> !text(ui, STATUS).isEmpty());
    }

    /** Long-presses a view; returns the dialog this opened, or null. */
    private boolean loading() {
        // Reads the form's private loadingDialog by reflection. It is false when the dialog was
        // never created or is hidden.
        ProgressDialog d = ReflectionHelpers.getField(ui, "loadingDialog");
        return d != null && d.isShowing();
    }

    private Dialog longPress(int id) {
        // The latest dialog is compared before and after the press, so a dialog left over from an
        // earlier step does not count as newly opened.
        Dialog before = ShadowDialog.getLatestDialog();
        v(id).performLongClick();
        idle();
        Dialog after = ShadowDialog.getLatestDialog();
        return after != before && after.isShowing() ? after : null;
    }

    /**
     * The submit checks run one at a time. Each fill moves the first failing check on, so the
     * toast sequence shows the order of validation.
     */
    @Test
    public void newFormFillsThroughPickersAndCameraAndItsChecksRunInOrderBeforeTheSubmit() throws Exception {
        newForm();
        assertEquals("1-用户安装条件审核", text(ui, layout_app_title_page_tv));
        assertEquals("请输入用户名", toastOf(SUBMIT));
        type(NAME, "新客户甲");
        assertEquals("请选择完整所属地区", toastOf(SUBMIT));
        pickHaidianStreet();
        assertEquals("请输入详细地址及门牌号", toastOf(SUBMIT));
        type(ADDRESS, "海淀路8号");
        assertEquals("请选择身份证正反面照片", toastOf(SUBMIT));
        // One ID-card side is not enough: the same message stays until both slots hold photos.
        shootSlot(FRONT);
        assertEquals("请选择身份证正反面照片", toastOf(SUBMIT));
        shootSlot(BACK);
        assertEquals("请选择两张建筑物全景照片", toastOf(SUBMIT));
        // The panorama check needs two photos; after one, the message is unchanged.
        shootGrid(PANORAMA, "");
        assertEquals("请选择两张建筑物全景照片", toastOf(SUBMIT));
        shootGrid(PANORAMA, "");
        assertEquals("请输入正房门口有没有遮挡", toastOf(SUBMIT));
        type(DETAILS, "无遮挡");
        assertEquals("请选择正房门口朝南的拍摄照片", toastOf(SUBMIT));
        shootSlot(SOUTH);
        assertEquals("请选择手绘屋顶尺寸照片", toastOf(SUBMIT));
        shootSlot(ROOF);
        assertEquals("请选择大门前手持用户合同照片", toastOf(SUBMIT));
        shootGrid(CONTRACT, "");
        // A contract photo taken without location does not satisfy the check. Only the located one
        // that follows lets it pass, and its coordinates become the gate position.
        assertEquals("请在开启定位后选择大门前手持用户合同照片", toastOf(SUBMIT));
        shootGrid(CONTRACT, "39.98");
        assertEquals("请选择房屋建成日期", toastOf(SUBMIT));
        // The delegation grid has no check of its own; the photo taken here only adds to the
        // stored list.
        shootGrid(DELEGATION, "");
        pickDate(2015, 5, 1);
        assertEquals("2015-06-01", text(ui, DATE));
        assertEquals("提交成功", finishWith(SUBMIT));

        JsonObject rec = recordOf("新客户甲");
        // A fresh submission is stored with status 0 and the chosen street's id.
        assertEquals("0", rec.get("status").getAsString());
        assertEquals("110108001", rec.get("streetId").getAsString());
        assertEquals("海淀路8号|无遮挡|2015-06-01|39.98|116.31", rec.get("address").getAsString() + "|" + rec.get("moreDetails").getAsString()
                + "|" + rec.get("buildDate").getAsString() + "|" + rec.get("gateLat").getAsString() + "|" + rec.get("gateLon").getAsString());
        // Two panorama photos, two contract photos (one without location, one with) and one
        // delegation photo were taken.
        assertEquals("2 2 1", rec.getAsJsonArray("buildingImgs").size() + " " + rec.getAsJsonArray("aggrementImg").size()
                + " " + rec.getAsJsonArray("delegateAgreement").size());
        // Single-photo fields hold server /files/ URLs, which shows each photo was uploaded rather
        // than kept as a local path.
        for (String key : new String[]{"frontCard", "backCard", "faceSouthImg", "drawRoofSize"}) {
            assertTrue(key, rec.get(key).getAsString().contains("/files/"));
        }
    }

    @Test
    public void savedDraftIsListedReopensWithItsFieldsAndSubmits() throws Exception {
        newForm();
        // Saving a draft runs the username check first, but then succeeds with most fields still
        // empty.
        assertEquals("请输入用户名", toastOf(activity_user_install_layout_save));
        type(NAME, "草稿客户乙");
        pickHaidianStreet();
        type(ADDRESS, "知春路2号");
        shootSlot(FRONT);
        shootSlot(BACK);
        pickDate(2012, 0, 9);
        assertEquals("保存草稿成功", finishWith(activity_user_install_layout_save));

        HistoryListActivity forms = start(HistoryListActivity.class, null);
        RecyclerView rv = forms.findViewById(fragment_build_list_layout_rv);
        // A one-element array lets the waiting lambda hand the found row back to the test.
        View[] row = new View[1];
        TestSupport.waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if ("用户名：草稿客户乙".equals(text(rv.getChildAt(i).findViewById(layout_project_form_item_username)))) row[0] = rv.getChildAt(i);
            }
            return row[0] != null;
        });
        TestSupport.click(row[0].findViewById(layout_project_form_item_useform));
        open(shadowOf(forms).getNextStartedActivity());
        TestSupport.waitFor(() -> text(ui, NAME).equals("草稿客户乙"));
        // Reopening the draft restores the typed fields, the picked area path and the date.
        assertEquals("北京/北京市/海淀区/中关村街道|知春路2号|2012-01-09", text(ui, AREA) + "|" + text(ui, ADDRESS) + "|" + text(ui, DATE));
        // The back ID-card photo came back with the draft, so its label stays hidden.
        assertEquals(View.GONE, v(activity_user_install_layout_idcard_reverse_pic_tv).getVisibility());

        shootGrid(PANORAMA, "");
        shootGrid(PANORAMA, "");
        type(DETAILS, "东侧有树");
        shootSlot(SOUTH);
        shootSlot(ROOF);
        shootGrid(CONTRACT, "39.97");
        // The area, address, ID photos and date come from the draft; only the remaining fields
        // were filled here.
        assertEquals("提交成功", finishWith(SUBMIT));
        JsonObject rec = recordOf("草稿客户乙");
        assertEquals("知春路2号", rec.get("address").getAsString());
        assertTrue(rec.get("backCard").getAsString().contains("/files/"));
    }

    @Test
    public void submittedRecordShowsItsStateAndRemindsOnce() {
        String projectId = submitted("催单客户丙");
        openStage1(project(projectId));
        // The project screen passes the stage status to the form as a string extra.
        assertEquals("0", ui.getIntent().getStringExtra("status"));
        assertEquals("审核中", text(ui, STATUS));
        assertEquals("经办人：访客", text(ui, activity_user_install_layout_manager_name));
        assertTrue(text(ui, activity_user_install_layout_last_node_time).startsWith("上次节点：20"));
        assertEquals("催单客户丙|北京/北京市/朝阳区/望京街道|望京路1号", text(ui, NAME) + "|" + text(ui, AREA) + "|" + text(ui, ADDRESS));
        // An applicant viewing a pending record gets neither the editing bar nor the reviewer bar,
        // only the reminder button.
        assertEquals(View.GONE, v(activity_user_install_layout_useroperation_ll).getVisibility());
        assertEquals(View.GONE, v(activity_user_install_layout_manager_ll).getVisibility());
        assertEquals("催单", text(ui, RESUBMIT));

        ShadowToast.reset();
        clickGuarded(ui, RESUBMIT);
        waitToast("已催单");
        // After a reminder the button row hides, and the server records reminder 1. Reopening
        // shows it hidden again, so the state is read from the record.
        assertEquals(View.GONE, v(activity_user_install_layout_resubmit_rl).getVisibility());
        assertEquals("1", recordOf("催单客户丙").get("reminder").getAsString());
        openStage1(project(projectId));
        assertEquals(View.GONE, v(activity_user_install_layout_resubmit_rl).getVisibility());
    }

    @Test
    public void reviewerApprovesWithARemarkOrRejectsWithAPresetOrTypedReason() {
        String approved = submitted("审核客户丁"), preset = submitted("驳回客户戊"), typed = submitted("驳回客户己");
        token = TestSupport.login("reviewer", "reviewer");
        CurrentProjectActivity cpa = project(approved);
        // The reviewer's project screen labels the stage differently from the form's own status
        // text.
        assertEquals("待审核", stageRow(cpa, layout_project_progress_item_status));
        openStage1(cpa);
        assertEquals("等待审核", text(ui, STATUS));
        assertEquals(View.VISIBLE, v(activity_user_install_layout_manager_ll).getVisibility());
        assertEquals(View.GONE, v(activity_user_install_layout_useroperation_ll).getVisibility());
        assertEquals(View.GONE, v(activity_user_install_layout_resubmit_rl).getVisibility());
        clickGuarded(ui, activity_user_install_layout_agree);
        Dialog d = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        // Confirming with an empty remark is refused before any request is sent.
        TestSupport.click(d.findViewById(dialog_input_approve_layout_confirm));
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        ((TextView) d.findViewById(dialog_input_approve_layout_remark)).setText("  资料齐全 ");
        TestSupport.serverAnswers(null); // unreachable: the spinner goes and the record stays open
        TestSupport.click(d.findViewById(dialog_input_approve_layout_confirm));
        // The connection error surfaces as a toast. The loading dialog then closes and the form
        // stays open for another try.
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed to connect"));
        TestSupport.waitFor(() -> !loading());
        assertFalse(ui.isFinishing());
        TestSupport.serverBack();
        // A new dialog is opened, since the failed attempt left the earlier one behind.
        clickGuarded(ui, activity_user_install_layout_agree);
        d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(dialog_input_approve_layout_remark)).setText("  资料齐全 ");
        TestSupport.click(d.findViewById(dialog_input_approve_layout_confirm));
        TestSupport.waitFor(() -> ui.isFinishing());
        assertEquals("已完成审核", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> "已完成".equals(stageRow(cpa, layout_project_progress_item_status)));
        // The remark was typed with surrounding spaces and is stored trimmed.
        assertEquals("资料齐全", recordOf("审核客户丁").get("remark").getAsString());

        CurrentProjectActivity cpa2 = project(preset);
        openStage1(cpa2);
        clickGuarded(ui, activity_user_install_layout_reject);
        d = ShadowDialog.getLatestDialog();
        TestSupport.click(d.findViewById(dialog_input_approve_layout_confirm));
        assertEquals("请选择驳回原因", ShadowToast.getTextOfLatestToast());
        // Choosing option f with no text is refused with a different message, so f needs a typed
        // reason.
        TestSupport.click(d.findViewById(dialog_rejectseason_f));
        TestSupport.click(d.findViewById(dialog_input_approve_layout_confirm));
        assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
        TestSupport.click(d.findViewById(dialog_rejectseason_b));
        // A preset option's trimmed label is what the server stores as the remark.
        String label = text(d.findViewById(dialog_rejectseason_b)).trim();
        TestSupport.click(d.findViewById(dialog_input_approve_layout_confirm));
        TestSupport.waitFor(() -> "审核驳回".equals(stageRow(cpa2, layout_project_progress_item_status)));
        assertEquals(label, recordOf("驳回客户戊").get("remark").getAsString());

        openStage1(project(typed));
        clickGuarded(ui, activity_user_install_layout_reject);
        d = ShadowDialog.getLatestDialog();
        TestSupport.click(d.findViewById(dialog_rejectseason_f));
        ((TextView) d.findViewById(dialog_input_approve_layout_remark)).setText("门牌号不符");
        TestSupport.click(d.findViewById(dialog_input_approve_layout_confirm));
        TestSupport.waitFor(() -> ui.isFinishing());
        JsonObject rec = recordOf("驳回客户己");
        // A rejection is stored as status 2, with the typed text as the remark.
        assertEquals("2 门牌号不符", rec.get("status").getAsString() + " " + rec.get("remark").getAsString());
    }

    @Test
    public void rejectedRecordIsResubmittedThroughUpdateAfterTheChecks() throws Exception {
        String projectId = submitted("重提客户庚");
        // The rejection is made straight on the server as reviewer, so the test starts from a
        // rejected record.
        check(token("reviewer"), "projectInstall", stage1Id(projectId), "2", "身份证不清晰");
        token = TestSupport.login("admin", "admin");
        CurrentProjectActivity cpa = project(projectId);
        assertEquals("审核驳回", stageRow(cpa, layout_project_progress_item_status));
        openStage1(cpa);
        assertEquals("已驳回", text(ui, STATUS));
        assertEquals("审核驳回原因：身份证不清晰", text(ui, activity_user_install_layout_remark));
        assertEquals("重新提交", text(ui, RESUBMIT));
        // A rejected record reopens editable for its applicant.
        assertTrue(v(NAME).isEnabled());
        Dialog before = ShadowDialog.getLatestDialog();
        clickGuarded(ui, activity_user_install_layout_select_area);
        // The area picker does not open on an existing record, so no new dialog appears.
        assertTrue("a record keeps its area", ShadowDialog.getLatestDialog() == before);

        type(ADDRESS, "望京路1号院2号楼");
        // Long-pressing a filled slot and confirming the delete empties it, which makes the
        // ID-card check fail again.
        TestSupport.click(longPress(FRONT).findViewById(layout_delete_pic_dialog_confirm));
        assertEquals("请选择身份证正反面照片", toastOf(RESUBMIT));
        shootSlot(FRONT);
        assertEquals("重新提交成功", finishWith(RESUBMIT));
        TestSupport.waitFor(() -> "审核中".equals(stageRow(cpa, layout_project_progress_item_status)));
        JsonObject rec = recordOf("重提客户庚");
        assertEquals("0 望京路1号院2号楼", rec.get("status").getAsString() + " " + rec.get("address").getAsString());
        // The new front photo replaced the seeded image.
        assertFalse(rec.get("frontCard").getAsString().endsWith("/idcard.png"));
    }

    @Test
    public void withEveryPermissionASlotOpensTheCameraAndAFailedUploadIsTold() {
        newForm();
        TestSupport.later();
        TestSupport.click(v(FRONT));
        // With every permission already granted, no permission is requested; the camera screen is
        // started directly.
        assertNull(shadowOf(ui).getLastRequestedPermission());
        ShadowActivity.IntentForResult camera = shadowOf(ui).getNextStartedActivityForResult();
        assertEquals(OrdinaryCameraPreviewActivity.class.getName(), camera.intent.getComponent().getClassName());
        // the photo is already gone from the cache when it is sent
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        // The returned path points to a cache file that does not exist, so the upload fails, the
        // error toast shows and the slot label stays visible.
        shadowOf(ui).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("path", gone.getPath()));
        TestSupport.waitToast("上传失败，请重试");
        assertEquals(View.VISIBLE, v(activity_user_install_layout_idcard_front_pic_tv).getVisibility());
    }

    @Test
    public void aPictureGridTellsARegisteredCallbackWhichCellWasTapped() {
        List<UploadPictureBean> pictures = new ArrayList<>();
        pictures.add(new UploadPictureBean());
        // One picture in a grid allowing 6, so position 1 is the cell just past the only picture.
        PictureAdapter adapter = new PictureAdapter(pictures, 6, RuntimeEnvironment.getApplication());
        int[] tapped = {-1};
        adapter.setOnImageClicke(index -> tapped[0] = index);
        adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication())).performClick();
        assertEquals(1, tapped[0]);
    }

    @Test
    public void photosOpenFullScreenAndLongPressDeletesOnlyWhileEditable() throws Exception {
        newForm();
        shootGrid(PANORAMA, "");
        shootSlot(SOUTH);
        GridView grid = v(PANORAMA);
        grid.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(ui).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the grid's picture list and the tapped position as its start index.
        assertEquals(1, viewer.getStringArrayListExtra("data").size());
        assertEquals(0, viewer.getIntExtra("id", -1));
        // The long-click listener is invoked directly; confirming the delete leaves the grid with
        // no pictures.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(layout_delete_pic_dialog_confirm));
        assertEquals(0, pics(grid));
        Dialog delete = longPress(SOUTH);
        TestSupport.click(delete.findViewById(layout_delete_pic_dialog_confirm));
        // Deleting a single slot's photo brings its label back.
        assertEquals(View.VISIBLE, v(activity_user_install_layout_face_south_pic_tv).getVisibility());

        // Read-only: a passed record for its applicant, a rejected one for the reviewer (seeded, unchanged).
        for (String[] c : new String[][]{{"1", "admin", "已通过", "审核通过原因：资料齐全"},
                {"3", "reviewer", "已驳回", "审核驳回原因：身份证照片不清晰，请重新上传"}}) {
            // Seeded projects 1 and 3 are opened by the user who may view each in its final state.
            token = TestSupport.login(c[1], c[1]);
            openStage1(project(c[0]));
            assertEquals(c[2] + " " + c[3], text(ui, STATUS) + " " + text(ui, activity_user_install_layout_remark));
            assertFalse(v(NAME).isEnabled());
            clickGuarded(ui, FRONT);
            assertEquals(ShowImageActivity.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
            // On a read-only record, a photo tap opens the viewer, but a long press opens no
            // delete dialog.
            assertNull(longPress(FRONT));
            while (shadowOf(ui).getNextStartedActivity() != null) ;
            Dialog before = ShadowDialog.getLatestDialog();
            TestSupport.later();
            ((GridView) v(CONTRACT)).performItemClick(null, 1, 1);
            clickGuarded(ui, DATE);
            assertNull(shadowOf(ui).getLastRequestedPermission());
            assertNull(shadowOf(ui).getNextStartedActivity());
            assertTrue(ShadowDialog.getLatestDialog() == before);
        }
    }
}
