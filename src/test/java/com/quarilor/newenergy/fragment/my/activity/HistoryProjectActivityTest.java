/*
 * Robolectric tests for HistoryProjectActivity, with the admin token fetched before each test for
 * direct API calls. The activity is opened with a title extra and has three project tabs. A
 * keyword typed into the search box filters every tab. Rows are read through each tab's
 * RecyclerView adapter, and a row click starts CurrentProjectActivity. Further tests cover
 * load-more after a failed attempt and a retry, pull-to-refresh going back to a single page,
 * rebinding a row that has no manager name, and reloading one tab after being offline.
 */
package com.quarilor.newenergy.fragment.my.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.fragment.home.activity.CurrentProjectActivity;
import com.quarilor.newenergy.fragment.my.adapter.HistoryProjectAdapter;
import com.quarilor.newenergy.fragment.my.bean.ProjectBean;
import com.quarilor.newenergy.fragment.my.fragment.HomeMyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static com.quarilor.newenergy.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Started as HomeMyFragment's 历史项目 entry starts it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryProjectActivityTest {

    /**
     * Username given to the projects the paging test creates, so a keyword search returns only
     * them.
     */
    private static final String PAGED = "分页测试户";
    private HistoryProjectActivity activity;
    private String token;

    @Before
    public void setUp() {
        TestSupport.server();
        // Used by tests that call the server API directly to read or create projects.
        token = TestSupport.login("admin", "admin");
    }

    private void open() {
        // The title extra becomes the page title, as the first test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryProjectActivity.class).putExtra("title", "历史项目");
        activity = Robolectric.buildActivity(HistoryProjectActivity.class, intent).setup().get();
    }

    private View page(int i) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPage + ":" + i);
        return f.getView();
    }

    private RecyclerView list(int i) {
        return page(i).findViewById(R.id.fragment_all_project_layout_rv);
    }

    private int count(int i) {
        // Counts every loaded item in the adapter, not just the laid-out children, so rows off
        // screen are included.
        return list(i).getAdapter().getItemCount();
    }

    /**
     * Only sets the text; tests then wait for results, so the activity is expected to react to the
     * text change without any submit step.
     */
    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.activity_history_project_layout_search_content)).setText(keyword);
    }

    /** The number shown on the laid-out row, from whichever of the row's two layouts is visible. */
    private static String number(View row) {
        // A row shows either its normal layout or its finished layout, each with its own number
        // label.
        boolean normal = row.findViewById(R.id.layout_history_project_item_normal_layout).getVisibility() == View.VISIBLE;
        return ((TextView) row.findViewById(normal ? R.id.layout_history_project_item_number
                : R.id.layout_history_project_item_number1)).getText().toString();
    }

    @Test
    public void threeTabsAndTheKeywordFiltersEveryTabThenARowOpensItsProject() {
        open();
        assertEquals("历史项目", text(activity, R.id.layout_app_title_page_tv));
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.xtablayout)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        String[] titles = {"全部项目", "在办项目", "历史项目"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text(strip.getChildAt(i)));
        }
        TestSupport.waitFor(() -> count(0) > 0 && count(1) > 0 && count(2) > 0);
        // The 全部 tab holds at least as many projects as either of the other two.
        assertTrue(count(0) >= count(1) && count(0) >= count(2));
        // The first row of the 历史 tab is laid out in its finished form, labelled 已完成.
        View finished = list(2).getChildAt(0);
        assertEquals(View.VISIBLE, finished.findViewById(R.id.layout_history_project_item_finish_layout).getVisibility());
        assertEquals("已完成", text(finished.findViewById(R.id.layout_history_project_item_stage_state1)));

        search("PV20240001"); // completed project: in 全部 and 历史, not in 在办
        TestSupport.waitFor(() -> count(0) == 1 && count(2) == 1
                && page(1).findViewById(R.id.rl_empty_data).getVisibility() == View.VISIBLE);
        assertEquals(0, count(1));
        assertEquals("项目编号：PV20240001", number(list(2).getChildAt(0)));

        TestSupport.click(list(0).getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurrentProjectActivity.class.getName(), next.getComponent().getClassName());
        // The PV20240001 project has id "1" on the test server.
        assertEquals("1", next.getStringExtra("projectId"));

        // Clearing the keyword restores the wider lists, so the 在办 tab has rows again and its
        // empty panel is hidden.
        TestSupport.click(activity.findViewById(R.id.activity_history_project_layout_cancle));
        TestSupport.waitFor(() -> count(0) > 1 && count(1) > 0
                && page(1).findViewById(R.id.rl_empty_data).getVisibility() == View.GONE);
    }

    @Test
    public void loadMoreAppendsTheNextPageAndPullToRefreshStartsAgain() throws Exception {
        JsonObject found = TestSupport.post("/wx/project/list", token,
                "{\"keyword\":\"" + PAGED + "\",\"type\":2,\"page\":1,\"size\":20}");
        // Tops the PAGED projects up to 11, one save each; with 4 already present, 7 are saved,
        // and with 11 or more none are.
        for (int n = found.getAsJsonObject("data").getAsJsonArray("list").size(); n < 11; n++) {
            assertEquals(0, TestSupport.post("/wx/projectGetMateriel/save", token,
                    "{\"username\":\"" + PAGED + "\"}").get("code").getAsInt());
        }
        open();
        search(PAGED);
        // every answer is in, so none of the first pages lands after the load-more below
        TestSupport.waitFor(() -> count(0) == 10 && count(1) == 10 && count(2) == 0 && TestSupport.requestsRunning() == 0);
        ShadowLooper.idleMainLooper();

        // From here the server cannot be reached, as the next line's comment says, so the
        // load-more fails and raises the error panel.
        TestSupport.serverAnswers(null);
        list(0).scrollBy(0, 100000); // to the end of page 1, while the server can't be reached
        TestSupport.waitFor(() -> page(0).findViewById(R.id.rl_error_net).getVisibility() == View.VISIBLE);
        TestSupport.serverBack();
        // Scrolling back up first means the next scroll reaches the end again and asks for page 2
        // a second time.
        list(0).scrollBy(0, -100000);
        list(0).scrollBy(0, 100000); // the user tries again
        // 11 is the first page of 10 plus the single project on page 2; tab 1 is not touched by
        // tab 0's load-more.
        TestSupport.waitFor(() -> count(0) == 11);
        assertEquals(10, count(1));

        View refresh = page(0).findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // SwipeRefreshLayout only starts a pull when the list cannot scroll up, so the list is put
        // back at the top first.
        list(0).scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // A drag from y=50 down to 1500 in 60 px steps, well past the pull distance
        // SwipeRefreshLayout needs to begin refreshing.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 1500; y += 60) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertTrue(((SwipeRefreshLayout) refresh).isRefreshing());
        // A device's draw pass ends the spinner's animation with View.onAnimationEnd, which tells
        // SwipeRefreshLayout to notify; Robolectric's animation runner only clears the animation.
        ShadowLooper.idleMainLooper();
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < ((ViewGroup) refresh).getChildCount(); i++) {
            View child = ((ViewGroup) refresh).getChildAt(i);
            if (child.getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(child);
            }
        }
        // After the refresh only the first page is loaded again, so the count drops from 11 to 10.
        TestSupport.waitFor(() -> count(0) == 10);
        assertFalse(((SwipeRefreshLayout) refresh).isRefreshing());
    }

    @Test
    public void aRowBoundAgainShowsNoManagerOfTheProjectBefore() {
        List<ProjectBean.ProjectListBean> projects = new ArrayList<>();
        // The first bean has a manager name and the second has none, both with state "0".
        projects.add(new Gson().fromJson("{\"number\":\"PV1\",\"managerName\":\"王经理\",\"state\":\"0\"}", ProjectBean.ProjectListBean.class));
        projects.add(new Gson().fromJson("{\"number\":\"PV2\",\"state\":\"0\"}", ProjectBean.ProjectListBean.class));
        HistoryProjectAdapter adapter = new HistoryProjectAdapter(RuntimeEnvironment.getApplication(), projects);
        // The FrameLayout only serves as the parent for inflating the row; view type 0.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder((HistoryProjectAdapter.ViewHolder) row, 0);
        // Binding the same holder to row 0 and then row 1 checks that the second bind resets the
        // manager label, leaving only "经办人：".
        adapter.bindViewHolder((HistoryProjectAdapter.ViewHolder) row, 1);
        assertEquals("经办人：", text(row.itemView.findViewById(R.id.layout_history_project_item_managername)));
    }

    @Test
    public void offlineShowsTheErrorPanelAndReloadFetchesPage1() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.rl_error_net).getVisibility());
        // Offline, the first page loads nothing, so the adapter stays empty.
        assertEquals(0, count(0));

        shadowOf(cm).setActiveNetworkInfo(online); // back online, the user taps 重新加载
        TestSupport.click(page(0).findViewById(R.id.tv_reload));
        TestSupport.waitFor(() -> count(0) > 0);
        assertEquals(View.GONE, page(0).findViewById(R.id.rl_error_net).getVisibility());
        // The second tab was not reloaded and still shows its error panel.
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.rl_error_net).getVisibility());
    }
}
