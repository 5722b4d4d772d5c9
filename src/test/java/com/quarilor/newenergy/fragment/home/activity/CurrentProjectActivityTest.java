/*
 * Robolectric tests of CurrentProjectActivity, the screen listing one project's stages, run
 * against the local test server that TestSupport starts. Each test first creates project data
 * through the server as admin and, in some cases, reviews it as the reviewer. It then starts the
 * screen with only the project id and reads the stage rows straight from the ListView adapter. The
 * tests check each row's texts and colours, and check the screen that tapping its detail link
 * starts. A SubmitSuccessBean posted on the default EventBus stands for a finished submit or
 * review, after which the tests wait for the rows to show the server's new state.
 */
package com.quarilor.newenergy.fragment.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.bean.SubmitSuccessBean;
import com.quarilor.newenergy.fragment.buildengine.activity.AccessPlanActivity;
import com.quarilor.newenergy.fragment.buildengine.activity.CheckManagerActivity;
import com.quarilor.newenergy.fragment.buildengine.activity.UserInstallActivity;
import com.quarilor.newenergy.fragment.materialrecover.activity.ArrivalSignActivity;
import com.quarilor.newenergy.fragment.materialrecover.activity.PickingApplyActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.quarilor.newenergy.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurrentProjectActivityTest {

    /**
     * Token of the admin account, which submits every stage in these tests.
     */
    private String admin;
    /**
     * Token of the reviewer account, which checks submitted stages; one test replaces it with a
     * real login.
     */
    private String reviewer;
    private CurrentProjectActivity activity;

    /**
     * Runs before each test, so every test gets its own tokens and a fresh server call.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        admin = TestSupport.login("admin", "admin");
        reviewer = token("reviewer");
    }

    /** Submits a new project's first stage as admin: data {id, projectId, number}. */
    private JsonObject submitFirstStage(String kind, String body) {
        // Returns only the response's "data" object, which holds the new record's id and projectId
        // and the project number used by open and assertStarts.
        return TestSupport.post("/wx/" + kind + "/save", admin, body).getAsJsonObject("data");
    }

    /** Started as the home list starts it: only the project id. */
    private void open(JsonObject record) {
        // The intent carries no number or username, so the screen has to fetch them from the
        // server itself; the tests check both labels it fills in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentProjectActivity.class)
                .putExtra("projectId", record.get("projectId").getAsString());
        // setup() takes the activity through create, start and resume, so the screen's first load
        // request has already been sent.
        activity = Robolectric.buildActivity(CurrentProjectActivity.class, intent).setup().get();
        String number = "项目编号：" + record.get("number").getAsString();
        // Polls until the number label shows the loaded project, so the row checks that follow
        // never read an adapter that is still empty.
        TestSupport.waitFor(() -> text(activity.findViewById(R.id.activity_current_project_layout_number)).equals(number));
    }

    private View row(int position) {
        ListView lv = activity.findViewById(R.id.activity_current_project_layout_progress_lv);
        // Passing null as convertView makes the adapter inflate and bind a new row from its
        // current data, so a row read after a reload shows the new state and not a stale on-screen
        // view.
        return lv.getAdapter().getView(position, null, lv);
    }

    /** Status text, its colour, detail text, its colour and the manager line of one stage row. */
    private void assertRow(int position, String status, int statusColor, String detail, int detailColor, String manager) {
        View row = row(position);
        TextView tvStatus = row.findViewById(R.id.layout_project_progress_item_status);
        TextView tvDetail = row.findViewById(R.id.layout_project_progress_item_detail);
        assertEquals(status, text(tvStatus));
        // getColor turns the resource id into an ARGB value that can be compared with the colour
        // the adapter gave the TextView.
        assertEquals(activity.getResources().getColor(statusColor), tvStatus.getCurrentTextColor());
        assertEquals(detail, text(tvDetail));
        assertEquals(activity.getResources().getColor(detailColor), tvDetail.getCurrentTextColor());
        assertEquals(manager, text(row.findViewById(R.id.layout_project_progress_item_managername)));
    }

    private Intent tapDetail(int position) {
        TestSupport.click(row(position).findViewById(R.id.layout_project_progress_item_detail));
        // getNextStartedActivity returns null when the tap started nothing, which is how the tests
        // show that a stage is locked; each call also uses up the intent it returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * For a stage that has no record yet the screen passes id "" and status "-1"; for a submitted
     * stage it passes the record id and the server's status code.
     */
    private void assertStarts(Intent intent, Class<?> screen, JsonObject record, String username, String id, String status) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(record.get("number").getAsString(), intent.getStringExtra("number"));
        assertEquals(record.get("projectId").getAsString(), intent.getStringExtra("projectId"));
        assertEquals(username, intent.getStringExtra("username"));
        assertEquals(id, intent.getStringExtra("id"));
        assertEquals(status, intent.getStringExtra("status"));
    }

    private static void submitEvent() {
        SubmitSuccessBean event = new SubmitSuccessBean();
        // "2" is the code that makes the screen reload; in the home list test a "1" (draft save)
        // leaves the list as it was.
        event.setIsSuccess("2");
        EventBus.getDefault().post(event);
    }

    @Test
    public void applicantSeesTheFirstStageUnderReviewThenRejected() {
        // progressId 1 with typeId 2 puts the project in the four-stage construction flow whose
        // stage names are checked below.
        JsonObject record = submitFirstStage("projectInstall",
                "{\"progressId\":1,\"typeId\":2,\"username\":\"阶段客户\"}");
        open(record);
        assertEquals("当前项目", text(activity.findViewById(R.id.layout_app_title_page_tv)));
        assertEquals("用户名：阶段客户", text(activity.findViewById(R.id.activity_current_project_layout_username)));
        ListView lv = activity.findViewById(R.id.activity_current_project_layout_progress_lv);
        assertEquals(4, lv.getAdapter().getCount());
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = text(row(i).findViewById(R.id.layout_project_progress_item_name));
        }
        assertEquals(Arrays.asList("1-用户安装条件审核", "2-接入方案确认", "3-施工过程管理", "4-验收管理"), Arrays.asList(names));
        // A stage under review is grey but its detail link is blue and opens the record, while a
        // later stage reads "暂未开启" and stays grey.
        assertRow(0, "审核中", R.color.color_b2, "查看详情", R.color.order_blue, "经办人：访客");
        assertRow(1, "未开启", R.color.color_b2, "暂未开启", R.color.color_b2, "");
        assertNull(tapDetail(1));
        assertStarts(tapDetail(0), UserInstallActivity.class, record, "阶段客户", record.get("id").getAsString(), "0");

        // a review posts "2": the screen reloads; later stages stay shut until the first has passed
        check(reviewer, "projectInstall", str(record, "id"), "2", "原因");
        // The review call only changes the server; this event is what the test uses to trigger the
        // screen's reload, and waitFor then polls until row 0 shows the rejection.
        submitEvent();
        TestSupport.waitFor(() -> text(row(0).findViewById(R.id.layout_project_progress_item_status)).equals("审核驳回"));
        assertRow(0, "审核驳回", R.color.state_red, "查看详情", R.color.order_blue, "经办人：访客");
        assertRow(3, "未开启", R.color.color_b2, "暂未开启", R.color.color_b2, "");
        assertNull(tapDetail(3));
        // The detail screen now receives status "2", the code of the rejection just made.
        assertStarts(tapDetail(0), UserInstallActivity.class, record, "阶段客户", record.get("id").getAsString(), "2");
    }

    @Test
    public void applicantStartsAnyLaterStageOnceTheFirstHasPassed() {
        JsonObject record = submitFirstStage("projectInstall",
                "{\"progressId\":1,\"typeId\":2,\"username\":\"发起客户\"}");
        // Status "1" passes the first stage before the screen opens, so the first load already
        // shows it as done.
        check(reviewer, "projectInstall", str(record, "id"), "1", "原因");
        open(record);
        assertRow(0, "已完成", R.color.state_green, "查看详情", R.color.order_blue, "经办人：访客");
        assertRow(1, "待发起", R.color.color_717788, "发起审核", R.color.order_blue, "");
        assertStarts(tapDetail(1), AccessPlanActivity.class, record, "发起客户", "", "-1");
        // Row 3 can be started too, which shows that once stage 1 has passed any later stage
        // opens, not only the next one.
        assertStarts(tapDetail(3), CheckManagerActivity.class, record, "发起客户", "", "-1");
    }

    @Test
    public void reviewerSeesStagesToReviewAndOpensOnlyStartedOnes() {
        // progressId 2 with typeId 3 starts the material flow instead, whose first stage is
        // "领料申请"; the file lists are part of that stage's body.
        JsonObject record = submitFirstStage("projectGetMateriel", "{\"progressId\":2,\"typeId\":3,\"username\":\"审核客户\","
                + "\"materielFile\":[\"a.xlsx\"],\"materielSealFile\":[\"b.png\"]}");
        // Unlike setUp, which only fetched a token, this logs the reviewer in, so the screen opens
        // under the reviewer's account and offers "立即审核" in place of the applicant's view.
        reviewer = TestSupport.login("reviewer", "reviewer");
        open(record);
        assertEquals("1-领料申请", text(row(0).findViewById(R.id.layout_project_progress_item_name)));
        assertRow(0, "待审核", R.color.order_blue, "立即审核", R.color.order_blue, "");
        assertRow(1, "未开启", R.color.color_b2, "暂未开启", R.color.color_b2, "");
        assertNull(tapDetail(1));
        assertStarts(tapDetail(0), PickingApplyActivity.class, record, "审核客户", record.get("id").getAsString(), "0");

        // first stage passed and the second submitted: the reviewer can open the second
        check(reviewer, "projectGetMateriel", str(record, "id"), "1", "原因");
        // The second stage (progressId 4) is saved for the same projectId, so it joins the project
        // already on screen instead of creating a new one.
        JsonObject second = TestSupport.post("/wx/projectArrivalSign/save", admin, "{\"progressId\":4,\"typeId\":3,\"projectId\":\""
                + record.get("projectId").getAsString() + "\",\"arrivalFile\":[\"c.png\"]}");
        // A code of 0 is what the server returns for a save that succeeded.
        assertEquals(0, second.get("code").getAsInt());
        submitEvent();
        TestSupport.waitFor(() -> text(row(1).findViewById(R.id.layout_project_progress_item_status)).equals("待审核"));
        // The manager line is empty in the reviewer's view, unlike the "经办人" line the applicant
        // sees.
        assertRow(0, "已完成", R.color.state_green, "查看详情", R.color.order_blue, "");
        assertStarts(tapDetail(1), ArrivalSignActivity.class, record, "审核客户",
                second.getAsJsonObject("data").get("id").getAsString(), "0");
    }

    @Test
    public void anUnknownProjectShowsTheServersMessage() {
        // An id that no project has, so the server answers with an error whose message the screen
        // shows as a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentProjectActivity.class).putExtra("projectId", "999999");
        activity = Robolectric.buildActivity(CurrentProjectActivity.class, intent).setup().get();
        waitToast("项目不存在");
        // After that failure the adapter holds no stage rows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.activity_current_project_layout_progress_lv)).getAdapter().getCount());
    }
}
