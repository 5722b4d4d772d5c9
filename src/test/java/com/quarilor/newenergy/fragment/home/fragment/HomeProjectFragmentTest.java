/*
 * Robolectric tests of the home project list inside MainActivity, which check every state of the
 * RecyclerView against the test server's own /wx/project/list answer for the same filter. Each
 * test logs in as admin, can add projects through the server, then starts MainActivity and drives
 * the screen through clicks on its headers, popup lists, chips, pull to refresh, EventBus events
 * and the network state. Rows are read by binding each adapter position into a new ViewHolder, so
 * off-screen rows count too. Popups are found as the latest PopupWindow of the application, and
 * each choice is followed by idling the main looper and polling until the rows match the server's
 * answer. Tests share the server's data, so counts are checked through membership and not through
 * fixed totals.
 */
package com.quarilor.newenergy.fragment.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.activity.MainActivity;
import com.quarilor.newenergy.bean.SubmitSuccessBean;
import com.quarilor.newenergy.fragment.home.activity.CurrentProjectActivity;
import com.quarilor.newenergy.fragment.my.activity.HistoryProjectActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.quarilor.newenergy.TestSupport.clickGuarded;
import static com.quarilor.newenergy.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeProjectFragmentTest {

    /**
     * Admin token used both for the app's login and for the direct server calls that the rows are
     * compared with.
     */
    private String token;
    private MainActivity main;
    private View root;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        token = TestSupport.login("admin", "admin");
    }

    private void open() {
        main = Robolectric.setupActivity(MainActivity.class);
        // The window's root view, which lets view() reach the fragment's views, the chips and the
        // empty and error panels by id.
        root = main.findViewById(R.id.fragment_home_project_layout_rv).getRootView();
    }

    private View view(int id) {
        return root.findViewById(id);
    }

    /** One column of the project rows, bound through the screen's own adapter. */
    private List<String> column(int id, String prefix) {
        RecyclerView rv = (RecyclerView) view(R.id.fragment_home_project_layout_rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Creates and binds a new holder of view type 0 for each position, so the list covers
            // every item the adapter holds, including rows never scrolled into view; this works
            // only while the adapter uses a single view type.
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(h, i);
            // The prefix is stripped so values compare with raw server fields, for example
            // "项目编号：X" gives "X".
            out.add(text(h.itemView.findViewById(id)).replace(prefix, ""));
        }
        return out;
    }

    private List<String> numbers() {
        return column(R.id.layout_history_project_item_number, "项目编号：");
    }

    private ViewGroup tags() {
        return (ViewGroup) view(R.id.fragment_home_project_condition_taglayout);
    }

    private List<String> chips() {
        // Chip texts in screen order; in these tests the last chip is always the reset chip "重置".
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tags().getChildCount(); i++) {
            out.add(text(tags().getChildAt(i).findViewById(R.id.tag_container_layout_item_text)));
        }
        return out;
    }

    private static ListView popupList(int id) {
        // Takes the most recent popup of the whole application and fails at once if it is not
        // showing, so a header click that opened nothing is caught here.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView().findViewById(id);
    }

    private static void pick(ListView lv, int position) {
        // Passes the position as the item id as well; idling the main looper then runs the work
        // the click posted, such as dismissing the popup and sending the reload request.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        ShadowLooper.idleMainLooper();
    }

    private void choose(int header, int row) {
        clickGuarded(main, header);
        // The sort header and the state header both open a popup with this same list id, so choose
        // serves both.
        pick(popupList(R.id.layout_project_sort_state_pop_rv), row);
    }

    private static String area(ListView lv, int position) {
        return text(lv.getAdapter().getView(position, null, lv).findViewById(R.id.layout_home_area_item_name));
    }

    /** Picks a place and waits for the next level's names (after "不限"). */
    private static void pickPlace(ListView lv, int position, ListView next, String... names) {
        pick(lv, position);
        // Waits for one row more than the names, because row 0 is always "不限", and for the first
        // name as well, so a list still holding the previous level is not mistaken for the new
        // one; picking "北京" waits for two rows, "不限" and "北京市".
        TestSupport.waitFor(() -> next.getAdapter().getCount() == names.length + 1 && area(next, 1).equals(names[0]));
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], area(next, i + 1));
        }
    }

    /** The server's own answer to project/list for the same filter, as project numbers. */
    private List<String> server(String filter, int page) {
        // The filter is raw JSON that starts with a comma and is appended after size, for example
        // ",\"sortType\":1" gives {...,"size":10,"sortType":1}; the fixed type 2 and size 10 match
        // the requests the screen itself sends.
        JsonObject answer = TestSupport.post("/wx/project/list", token,
                "{\"keyword\":\"\",\"type\":2,\"page\":" + page + ",\"size\":10" + filter + "}");
        List<String> out = new ArrayList<>();
        for (JsonElement e : answer.getAsJsonObject("data").getAsJsonArray("list")) {
            out.add(e.getAsJsonObject().get("number").getAsString());
        }
        return out;
    }

    /** Submits a new construction project's first stage as admin: data {id, projectId, number}. */
    private JsonObject submit() {
        // Each call creates one more project on the shared server, so the lists grow as the tests
        // run.
        return TestSupport.post("/wx/projectInstall/save", token,
                "{\"progressId\":1,\"typeId\":2,\"username\":\"首页客户\"}").getAsJsonObject("data");
    }

    private String newProject() {
        return submit().get("number").getAsString();
    }

    @Test
    public void opensWithTheFirstPageAndLoadsMoreAtTheEnd() {
        // Adds projects until page 2 has content, that is, until more than 10 projects exist, so
        // scrolling has a second page to load.
        while (server("", 2).isEmpty()) {
            newProject();
        }
        open();
        TestSupport.waitFor(() -> numbers().size() == 10);
        assertEquals(server("", 1), numbers());
        assertEquals(View.GONE, view(R.id.rl_empty_data).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_error_net).getVisibility());

        RecyclerView rv = (RecyclerView) view(R.id.fragment_home_project_layout_rv);
        // Scrolls far past the end so the list reaches its last item and asks for the next page.
        rv.scrollBy(0, 100000);
        List<String> both = new ArrayList<>(server("", 1));
        both.addAll(server("", 2));
        TestSupport.waitFor(() -> numbers().size() > 10);
        // The screen must show page 1 followed by page 2, which shows that the next page is
        // appended and does not replace the first.
        assertEquals(both, numbers());

        // a tapped row opens the project screen with its id
        RecyclerView.ViewHolder first = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(first, 0);
        first.itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CurrentProjectActivity.class.getName(), intent.getComponent().getClassName());
        // A one-row page 1 gives the id of the first project, which must match the projectId extra
        // of the started screen.
        assertEquals(TestSupport.post("/wx/project/list", token, "{\"type\":2,\"page\":1,\"size\":1}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString(), intent.getStringExtra("projectId"));
    }

    @Test
    public void pullToRefreshAndASubmitEventReloadTheFirstPage() throws Exception {
        open();
        TestSupport.waitFor(() -> !numbers().isEmpty());

        String pulled = newProject();
        // Reflection reads SwipeRefreshLayout's private listener field so the screen's own refresh
        // listener can be called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.refresh_layout))).onRefresh();
        // The project just created must show first on page 1, so the refresh has reloaded the
        // list.
        TestSupport.waitFor(() -> numbers().get(0).equals(pulled));
        assertEquals(server("", 1), numbers());
        assertFalse(((SwipeRefreshLayout) view(R.id.refresh_layout)).isRefreshing());

        // a draft save ("1") leaves the list alone; a submit or review ("2") reloads page 1
        String submitted = newProject();
        SubmitSuccessBean draft = new SubmitSuccessBean();
        draft.setIsSuccess("1");
        EventBus.getDefault().post(draft);
        // Waiting for something not to happen cannot be polled, so the test sleeps and then runs
        // posted work before checking that the first row is unchanged.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(pulled, numbers().get(0));
        SubmitSuccessBean submit = new SubmitSuccessBean();
        submit.setIsSuccess("2");
        EventBus.getDefault().post(submit);
        TestSupport.waitFor(() -> numbers().get(0).equals(submitted));
    }

    @Test
    public void offlineStartShowsTheErrorPanelAndReloadRecovers() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the screen sees itself offline from the start, so it shows the
        // error panel without loading rows.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view(R.id.rl_error_net).getVisibility());
        assertTrue(numbers().isEmpty());

        // the area header has no provinces yet: it says so and asks for them again
        shadowOf(cm).setActiveNetworkInfo(online);
        clickGuarded(main, R.id.layout_condition_title_area);
        // The area header answers with a loading toast instead of a popup while no provinces are
        // in yet.
        assertEquals("加载数据中...", ShadowToast.getTextOfLatestToast());

        clickGuarded(main, R.id.tv_reload);
        // The reload button must load page 1 once the network is back.
        TestSupport.waitFor(() -> numbers().size() == 10);
        assertEquals(View.GONE, view(R.id.rl_error_net).getVisibility());
        assertEquals(server("", 1), numbers());

        // both province requests answered: each province is listed once
        clickGuarded(main, R.id.layout_condition_title_area);
        assertEquals(2, popupList(R.id.layout_area_pop_provice_lv).getAdapter().getCount());
    }

    /** Pulls to refresh as the gesture does: the spinner shows, then the screen's listener runs. */
    private void pull() throws Exception {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(R.id.refresh_layout);
        // Turning the spinner on first matters: otherwise the isRefreshing check after the failure
        // would pass even if the screen never stopped it.
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void aFailedOrUnreadableAnswerEndsTheSpinnerAndShowsTheErrorPanel() throws Exception {
        open();
        TestSupport.waitFor(() -> !numbers().isEmpty());
        // Rows are already loaded, so this shows that a later failure still brings up the error
        // panel and stops the spinner.
        TestSupport.serverAnswers(null);
        pull();
        TestSupport.waitFor(() -> view(R.id.rl_error_net).getVisibility() == View.VISIBLE);
        assertFalse(((SwipeRefreshLayout) view(R.id.refresh_layout)).isRefreshing());

        // a body that is no JSON, such as a gateway's error page, is a failed request too
        TestSupport.serverAnswers("<html><body>error code 502</body></html>");
        clickGuarded(main, R.id.tv_reload);
        // An answer that is not JSON ends in the screen's failure toast and leaves the error panel
        // showing.
        TestSupport.waitToast("获取数据失败！");
        assertEquals(View.VISIBLE, view(R.id.rl_error_net).getVisibility());
    }

    @Test
    public void sortsByProjectNumberBothWays() {
        open();
        TestSupport.waitFor(() -> !numbers().isEmpty());
        TextView header = (TextView) view(R.id.layout_condition_title_sort);

        clickGuarded(main, R.id.layout_condition_title_sort);
        // The header turns blue while its popup is open and black again after a pick.
        assertEquals(main.getResources().getColor(R.color.order_blue), header.getCurrentTextColor());
        pick(popupList(R.id.layout_project_sort_state_pop_rv), 0);
        // Row 0 of the sort popup sends sortType 1 (ascending) and row 1 sends sortType 2
        // (descending), as the chip texts show.
        TestSupport.waitFor(() -> numbers().equals(server(",\"sortType\":1", 1)));
        assertEquals("PV20240001", numbers().get(0));
        assertEquals(Arrays.asList("按项目编号正序排列", "重置"), chips());
        assertEquals(main.getResources().getColor(R.color.black), header.getCurrentTextColor());

        choose(R.id.layout_condition_title_sort, 1);
        TestSupport.waitFor(() -> numbers().equals(server(",\"sortType\":2", 1)));
        // The first number is greater than the last, which confirms the descending order on page
        // 1.
        assertTrue(numbers().get(0).compareTo(numbers().get(numbers().size() - 1)) > 0);
        assertEquals(Arrays.asList("按项目编号倒序排列", "重置"), chips());
    }

    /** A new project whose first stage the reviewer passed ("1") or rejected ("2"). */
    private String reviewedProject(String status) {
        JsonObject saved = submit();
        TestSupport.check(TestSupport.token("reviewer"), "projectInstall", saved.get("id").getAsString(), status, "原因");
        return saved.get("number").getAsString();
    }

    @Test
    public void filtersByReviewStateInTheListedOrder() {
        // ours[i] is a project known to belong under texts[i]: a seeded completed one, a rejected
        // one, one still under review and a passed one, in the popup's row order.
        String[] ours = {"PV20240001", reviewedProject("2"), newProject(), reviewedProject("1")};
        open();
        TestSupport.waitFor(() -> !numbers().isEmpty());

        String[] texts = {"已完成", "已驳回", "审核中", "已通过"};
        // Popup rows are not in code order: row 0 "已完成" sends 3, row 1 "已驳回" 2, row 2 "审核中" 0 and
        // row 3 "已通过" 1.
        int[] codes = {3, 2, 0, 1};
        for (int row = 0; row < 4; row++) {
            choose(R.id.layout_condition_title_state, row);
            final List<String> expected = server(",\"status\":" + codes[row], 1);
            TestSupport.waitFor(() -> numbers().equals(expected));
            assertTrue(texts[row], expected.contains(ours[row]));
            // Every listed row has to show the chosen state in its stage-state column.
            assertEquals(Collections.nCopies(expected.size(), texts[row]),
                    column(R.id.layout_history_project_item_stage_state, ""));
            // Each new state choice replaces the previous state chip instead of adding one.
            assertEquals(Arrays.asList(texts[row], "重置"), chips());
        }
    }

    @Test
    public void filtersByAreaLevelByLevelAndChipsUndoIt() {
        open();
        TestSupport.waitFor(() -> !numbers().isEmpty());
        // ascending numbers put the seeded PV2024 projects first on every page
        choose(R.id.layout_condition_title_sort, 0);
        TestSupport.waitFor(() -> numbers().get(0).equals("PV20240001"));
        clickGuarded(main, R.id.layout_condition_title_area);
        ListView provinces = popupList(R.id.layout_area_pop_provice_lv);
        // All four place lists are in the same popup content, so each one can be looked up while
        // the popup is showing.
        ListView cities = popupList(R.id.layout_area_pop_city_lv);
        ListView areas = popupList(R.id.layout_area_pop_area_lv);
        assertEquals(Arrays.asList("北京", "河北省"), Arrays.asList(area(provinces, 0), area(provinces, 1)));
        pickPlace(provinces, 0, cities, "北京市");
        assertEquals("不限", area(cities, 0));
        pickPlace(cities, 1, areas, "朝阳区", "海淀区");
        // Index 1 picks the first real district, since index 0 of every level below the provinces
        // is "不限".
        pickPlace(areas, 1, popupList(R.id.layout_area_pop_street_lv), "望京街道", "建外街道");
        pick(popupList(R.id.layout_area_pop_street_lv), 1);
        // The filter is sent only when the confirm button is tapped, not on each pick.
        TestSupport.click(popupList(R.id.layout_area_pop_provice_lv).getRootView().findViewById(R.id.layout_area_pop_confirm_tv));
        // The request carries all four chosen levels together with the ascending sort chosen
        // earlier.
        List<String> wangjing = server(",\"sortType\":1,\"provinceId\":\"110000\",\"cityId\":\"110100\",\"areaId\":\"110105\",\"streetId\":\"110105001\"", 1);
        TestSupport.waitFor(() -> numbers().equals(wangjing));
        assertTrue(wangjing.containsAll(Arrays.asList("PV20240001", "PV20240005")));
        assertFalse(wangjing.contains("PV20240004"));
        assertEquals(Arrays.asList("按项目编号正序排列", "北京", "北京市", "朝阳区", "望京街道", "重置"), chips());

        // deleting the district chip drops the street with it and keeps the city
        TestSupport.click(tags().getChildAt(3));
        List<String> beijing = server(",\"sortType\":1,\"provinceId\":\"110000\",\"cityId\":\"110100\"", 1);
        TestSupport.waitFor(() -> numbers().equals(beijing));
        assertTrue(beijing.containsAll(Arrays.asList("PV20240002", "PV20240004")));
        assertFalse(beijing.contains("PV20240003"));
        assertEquals(Arrays.asList("按项目编号正序排列", "北京", "北京市", "重置"), chips());

        // a province with "不限" as its city filters by the province alone and shows no city chip
        clickGuarded(main, R.id.layout_condition_title_area);
        ListView cities2 = popupList(R.id.layout_area_pop_city_lv);
        pickPlace(popupList(R.id.layout_area_pop_provice_lv), 1, cities2, "石家庄市");
        pick(cities2, 0);
        TestSupport.click(cities2.getRootView().findViewById(R.id.layout_area_pop_confirm_tv));
        List<String> hebei = server(",\"sortType\":1,\"provinceId\":\"130000\"", 1);
        TestSupport.waitFor(() -> numbers().equals(hebei));
        assertTrue(hebei.containsAll(Arrays.asList("PV20240003", "PV20240008")));
        assertEquals(Arrays.asList("按项目编号正序排列", "河北省", "重置"), chips());

        // reset drops every filter
        TestSupport.click(tags().getChildAt(tags().getChildCount() - 1));
        TestSupport.waitFor(() -> numbers().equals(server("", 1)));
        assertTrue(chips().isEmpty());
    }

    @Test
    public void aFailedPlaceRequestDropsThePlacesOfTheFormerProvince() {
        open();
        // the provinces are in as well, so the area header opens its popup
        TestSupport.waitFor(() -> !numbers().isEmpty() && TestSupport.requestsRunning() == 0);
        ShadowLooper.idleMainLooper();
        clickGuarded(main, R.id.layout_condition_title_area);
        ListView provinces = popupList(R.id.layout_area_pop_provice_lv);
        ListView cities = popupList(R.id.layout_area_pop_city_lv);
        ListView areas = popupList(R.id.layout_area_pop_area_lv);
        pickPlace(provinces, 0, cities, "北京市");
        pickPlace(cities, 1, areas, "朝阳区", "海淀区");

        TestSupport.serverAnswers(null);
        // Picking another province while the server fails must clear both the city and the
        // district lists, so places of Beijing are not left offered under the new province.
        pick(provinces, 1);
        TestSupport.waitFor(() -> cities.getAdapter().getCount() == 0);
        assertEquals(0, areas.getAdapter().getCount());
        // Normal answers come back before confirming, so the list request of the confirm succeeds.
        TestSupport.serverBack();
        TestSupport.click(provinces.getRootView().findViewById(R.id.layout_area_pop_confirm_tv));
        List<String> hebei = server(",\"provinceId\":\"130000\"", 1);
        TestSupport.waitFor(() -> numbers().equals(hebei));
        // The confirmed filter holds only the province, since no city was loaded for it.
        assertEquals(Arrays.asList("河北省", "重置"), chips());
    }

    @Test
    public void filtersByStageOfEitherFlowAndShowsTheEmptyPanel() {
        open();
        TestSupport.waitFor(() -> !numbers().isEmpty());
        clickGuarded(main, R.id.layout_condition_title_stage);
        // Row 1 of the type list is the material flow, with two stages; row 0 is the construction
        // flow, with four.
        pick(popupList(R.id.layout_project_pop_type_lv), 1);
        ListView stages = popupList(R.id.layout_project_pop_progress_lv);
        assertEquals(2, stages.getAdapter().getCount());
        pick(stages, 1);
        // Here progressId is sent as a string, while the save bodies send it as a number.
        List<String> arrival = server(",\"progressId\":\"4\"", 1);
        TestSupport.waitFor(() -> numbers().equals(arrival));
        assertTrue(arrival.containsAll(Arrays.asList("PV20240005", "PV20240006")));
        // Each listed row's stage-name column shows the chosen stage.
        assertEquals(Collections.nCopies(arrival.size(), "2-到货签收："),
                column(R.id.layout_history_project_item_stagename, ""));
        assertEquals(Arrays.asList("阶段2：到货签收", "重置"), chips());

        // switching to the construction flow lists its four stages; the one chip is replaced
        clickGuarded(main, R.id.layout_condition_title_stage);
        pick(popupList(R.id.layout_project_pop_type_lv), 0);
        ListView stages2 = popupList(R.id.layout_project_pop_progress_lv);
        assertEquals(4, stages2.getAdapter().getCount());
        pick(stages2, 0);
        TestSupport.waitFor(() -> numbers().equals(server(",\"progressId\":\"1\"", 1)));
        assertEquals(Arrays.asList("阶段1：用户安装条件审核", "重置"), chips());

        // no completed project stands at its first stage: the empty panel shows
        choose(R.id.layout_condition_title_state, 0);
        // The stage filter and the state filter are applied together, and here no project matches
        // both.
        TestSupport.waitFor(() -> numbers().isEmpty());
        assertEquals(View.VISIBLE, view(R.id.rl_empty_data).getVisibility());
        assertEquals(Arrays.asList("阶段1：用户安装条件审核", "已完成", "重置"), chips());

        // deleting the stage chip drops only that filter
        TestSupport.click(tags().getChildAt(0));
        List<String> done = server(",\"status\":3", 1);
        TestSupport.waitFor(() -> numbers().equals(done));
        assertTrue(done.containsAll(Arrays.asList("PV20240001", "PV20240006")));
        assertEquals(View.GONE, view(R.id.rl_empty_data).getVisibility());
        assertEquals(Arrays.asList("已完成", "重置"), chips());
    }

    @Test
    public void searchOpensTheSearchScreen() {
        open();
        clickGuarded(main, R.id.fragment_home_project_layout_search_content);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryProjectActivity.class.getName(), intent.getComponent().getClassName());
        // The search box starts the history screen with the title "搜索", and that screen, built
        // from the same intent, shows it in its title bar.
        assertEquals("搜索", intent.getStringExtra("title"));
        HistoryProjectActivity search = Robolectric.buildActivity(HistoryProjectActivity.class, intent).setup().get();
        assertEquals("搜索", text(search, R.id.layout_app_title_page_tv));
    }
}
