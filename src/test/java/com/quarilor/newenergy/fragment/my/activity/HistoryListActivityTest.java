/*
 * Robolectric tests for HistoryListActivity, run against the server that TestSupport.server()
 * prepares before each test. The first test saves a materials project and two drafts through the
 * server API. It then opens the activity and finds that project's rows on the second tab by their
 * number label. It checks their group headings and the intents their draft buttons start, and that
 * a left swipe reveals a delete area whose click removes one draft from both the list and the
 * server. The second test takes the network away before opening, then restores it and reloads the
 * first tab only.
 */
package com.quarilor.newenergy.fragment.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.fragment.materialrecover.activity.ArrivalSignActivity;
import com.quarilor.newenergy.fragment.materialrecover.activity.PickingApplyActivity;
import com.quarilor.newenergy.utils.LeftSlideView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.quarilor.newenergy.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Started as HomeMyFragment's 表单列表 entry starts it: no extras. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListActivityTest {

    /**
     * Set by open(); each test prepares server data or network state before calling open, because
     * the assertions read what the activity shows straight after it starts.
     */
    private HistoryListActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private void open() {
        // setup() drives the activity through create, start and resume, so the tabs and their
        // fragments exist when this returns.
        activity = Robolectric.buildActivity(HistoryListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryListActivity.class)).setup().get();
    }

    private View page(int i) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so position i is the i-th tab; the page must already have been added for f to be found.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPage + ":" + i);
        return f.getView();
    }

    private RecyclerView list(int i) {
        return page(i).findViewById(R.id.fragment_build_list_layout_rv);
    }

    /** The laid-out rows of the tab that show the given project number. */
    private List<View> rows(int tab, String number) {
        RecyclerView rv = list(tab);
        // Measuring and laying the list out at 480 by 4000 px makes the RecyclerView bind rows as
        // children; getChildCount only counts laid-out rows, so rows below 4000 px are not seen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matching on the "项目编号：" label keeps only this test's project, whatever other drafts
            // the server already holds.
            if (text(rv.getChildAt(i).findViewById(R.id.layout_project_form_item_number)).equals("项目编号：" + number)) {
                out.add(rv.getChildAt(i));
            }
        }
        return out;
    }

    /**
     * Synthetic left drag across the middle of the row: down at x=400, ten moves from 380 to 200
     * in 20 px steps at times t+20 to t+200, then up at x=200 and t+300, 200 px in all.
     */
    private static void swipeLeft(RecyclerView rv, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 380; x >= 200; x -= 20) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 200, y, 0));
        // Lets runnables posted by the gesture, such as the settle scroll, run before the caller
        // reads scrollX.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void draftsAreGroupedByStageOpenInTheirScreenAndASwipeDeletesOne() {
        String token = TestSupport.login("admin", "admin");
        // A new materials project of this test's own, with one draft in each materials stage.
        JsonObject made = TestSupport.post("/wx/projectGetMateriel/save", token, "{\"username\":\"存稿测试户\"}")
                .getAsJsonObject("data");
        String projectId = made.get("projectId").getAsString();
        String number = made.get("number").getAsString();
        // One request body, reused for both draft saves and for the final lookup of the arrival
        // draft.
        String ids = "{\"projectId\":\"" + projectId + "\",\"number\":\"" + number + "\",\"username\":\"存稿测试户\"}";
        // A code of 0 is taken as success here; one draft is saved per stage, picking request then
        // arrival sign.
        assertEquals(0, TestSupport.post("/wx/projectGetMateriel/temporarilySave", token, ids).get("code").getAsInt());
        assertEquals(0, TestSupport.post("/wx/projectArrivalSign/temporarilySave", token, ids).get("code").getAsInt());

        open();
        assertEquals("表单列表", text(activity, R.id.layout_app_title_page_tv));
        // The tab layout's first child is the strip that holds one view per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.xtablayout)).getChildAt(0);
        assertEquals("施工工程管理", text(strip.getChildAt(0)));
        assertEquals("物料收发管理", text(strip.getChildAt(1)));
        TestSupport.click(strip.getChildAt(1));
        // Rows load after the tab click, so the test polls until both drafts are laid out; the
        // materials tab is index 1.
        TestSupport.waitFor(() -> rows(1, number).size() == 2);
        assertTrue(rows(0, number).isEmpty());

        // Each of the two drafts is the newest of its stage, so each opens its stage's group.
        RecyclerView rv = list(1);
        // The loops below pair mine.get(0) with PickingApplyActivity and mine.get(1) with
        // ArrivalSignActivity, so the list is expected in that order.
        List<View> mine = rows(1, number);
        for (View row : mine) {
            // A positive top decoration height means an item decoration reserved space above the
            // row for a group heading.
            assertTrue(rv.getLayoutManager().getTopDecorationHeight(row) > 0);
            assertEquals("用户名：存稿测试户", text(row.findViewById(R.id.layout_project_form_item_username)));
            assertEquals("使用该存稿", text(row.findViewById(R.id.layout_project_form_item_useform)));
        }
        // Robolectric's shadow canvas records each drawText call, so drawing into a bitmap-backed
        // canvas lets the headings painted by the decoration be read back as strings.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 4000, Bitmap.Config.ARGB_8888));
        rv.draw(canvas);
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        assertTrue(drawn.toString(), drawn.contains("1-领料申请") && drawn.contains("2-到货签收"));

        Class<?>[] screens = {PickingApplyActivity.class, ArrivalSignActivity.class};
        String[] progressIds = {"2", "4"};
        for (int i = 0; i < 2; i++) {
            TestSupport.click(mine.get(i).findViewById(R.id.layout_project_form_item_useform));
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // its own click started.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(projectId, next.getStringExtra("projectId"));
            assertEquals(progressIds[i], next.getStringExtra("progressId"));
            assertEquals(number, next.getStringExtra("number"));
            assertEquals("存稿测试户", next.getStringExtra("username"));
            // A draft opens its stage screen without the id and status extras.
            assertTrue(!next.hasExtra("id") && !next.hasExtra("status"));
        }

        LeftSlideView arrival = (LeftSlideView) mine.get(1);
        View delete = arrival.findViewById(R.id.layout_project_form_item_delete_layout);
        // Before the swipe the delete area sits at or past the row's right edge, so none of it
        // shows.
        assertEquals(0, arrival.getScrollX()); // delete area hidden off the right edge
        assertTrue(delete.getLeft() >= arrival.getWidth());
        swipeLeft(rv, arrival);
        // After the swipe the row has scrolled by exactly the delete area's width, showing all of
        // it.
        assertEquals(delete.getWidth(), arrival.getScrollX());
        TestSupport.click(delete);
        TestSupport.waitFor(() -> rows(1, number).size() == 1);
        JsonObject gone = TestSupport.post("/wx/projectArrivalSign/info/temporarily", token, ids);
        // After the delete, the server answers code 1 when asked for the arrival draft.
        assertEquals(1, gone.get("code").getAsInt());
    }

    @Test
    public void offlineShowsTheErrorPanelReloadThenShowsTheEmptyPanel() {
        // Logged in as a user without drafts, so a successful load ends on the empty panel rather
        // than on rows.
        TestSupport.login("reviewer", "reviewer"); // a user who has no drafts
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be put back after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app sees itself as offline when it starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, page(i).findViewById(R.id.rl_error_net).getVisibility());
            assertEquals(View.GONE, page(i).findViewById(R.id.rl_empty_data).getVisibility());
        }
        shadowOf(cm).setActiveNetworkInfo(online);
        // Only the first tab's reload is tapped; the second tab still showing its error panel
        // afterwards shows that each tab reloads on its own.
        TestSupport.click(page(0).findViewById(R.id.tv_reload));
        TestSupport.waitFor(() -> page(0).findViewById(R.id.rl_empty_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page(0).findViewById(R.id.rl_error_net).getVisibility());
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.rl_error_net).getVisibility());
    }
}
