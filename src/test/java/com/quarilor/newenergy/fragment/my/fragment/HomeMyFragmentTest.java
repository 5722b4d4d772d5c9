/*
 * Robolectric tests for the 我的 tab of MainActivity. Each test logs in through TestSupport, starts
 * MainActivity, switches to the tab and then checks the tab fragment's view. The helper openMyTab
 * stores the started activity in main, and later assertions read started intents and finishing
 * state from it. The tests cover the user fields and the form list that depends on the account,
 * the four entries that open other screens, and both the cancel and confirm paths of the sign-out
 * dialog.
 */
package com.quarilor.newenergy.fragment.my.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.activity.MainActivity;
import com.quarilor.newenergy.fragment.login.LoginActivity;
import com.quarilor.newenergy.fragment.my.activity.ExerciseActivity;
import com.quarilor.newenergy.fragment.my.activity.HistoryListActivity;
import com.quarilor.newenergy.fragment.my.activity.HistoryProjectActivity;
import com.quarilor.newenergy.fragment.my.activity.UserGuideActivity;
import com.quarilor.newenergy.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.quarilor.newenergy.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMyFragmentTest {

    /**
     * Activity set up by the latest openMyTab call. A second call replaces it, as the reviewer
     * half of the first test does.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** Opens the main screen as LoginActivity does and switches to the 我的 tab. */
    private View openMyTab(String user, String pass) {
        TestSupport.login(user, pass);
        main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.click(main.findViewById(R.id.activity_main_layout_my_tab));
        // The fragment is found by its tag after the tab click. Its root view is returned, so
        // callers' findViewById calls search only this tab.
        View my = main.getSupportFragmentManager().findFragmentByTag("main_tab_my").getView();
        // Returns only once the account field holds text, so callers never assert on an account
        // line that is still empty.
        TestSupport.waitFor(() -> ((TextView) my.findViewById(R.id.fragment_my_layout_account)).length() > 0);
        return my;
    }

    @Test
    public void showsUserInfoAndTheFormListOnlyForRole0() {
        View my = openMyTab("admin", "admin");
        assertEquals("admin", text(my.findViewById(R.id.fragment_my_layout_account)));
        assertEquals("用户名：访客", text(my.findViewById(R.id.fragment_my_layout_username)));
        assertEquals("北京阳光新能源经销商", text(my.findViewById(R.id.fragment_my_layout_dealername)));
        assertNotNull(((ImageView) my.findViewById(R.id.fragment_my_layout_userphoto)).getDrawable());
        assertEquals(View.VISIBLE, my.findViewById(R.id.fragment_my_layout_form_list).getVisibility());
        assertEquals(View.VISIBLE, my.findViewById(R.id.fragment_my_layout_form_list_view).getVisibility());

        // Second login in the same test. A fresh MainActivity is set up, and the form list row and
        // its view are expected GONE for this account while they were VISIBLE for admin.
        View reviewer = openMyTab("reviewer", "reviewer");
        assertEquals("用户名：李审核", text(reviewer.findViewById(R.id.fragment_my_layout_username)));
        assertEquals(View.GONE, reviewer.findViewById(R.id.fragment_my_layout_form_list).getVisibility());
        assertEquals(View.GONE, reviewer.findViewById(R.id.fragment_my_layout_form_list_view).getVisibility());
    }

    @Test
    public void entriesOpenTheirScreens() {
        View my = openMyTab("admin", "admin");
        // ids and screens are parallel arrays: the entry at index i must open screens[i]. The
        // extra checks for i == 1 and i == 3 depend on this order.
        int[] ids = {R.id.fragment_my_layout_form_list, R.id.fragment_my_layout_history_project,
                R.id.fragment_my_layout_userguide, R.id.fragment_my_layout_agreement};
        Class<?>[] screens = {HistoryListActivity.class, HistoryProjectActivity.class,
                UserGuideActivity.class, ExerciseActivity.class};
        for (int i = 0; i < ids.length; i++) {
            TestSupport.later();
            TestSupport.click(my.findViewById(ids[i]));
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the intent started by its own click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 1) {
                assertEquals("历史项目", next.getStringExtra("title"));
            }
            if (i == 3) { // the agreement page comes from the server's root
                // The captured intent is fed to a real ExerciseActivity, so the URL its WebView
                // loaded can be read from the WebView's shadow.
                ExerciseActivity page = Robolectric.buildActivity(ExerciseActivity.class, next).setup().get();
                // A base URL ending in /pv loses that segment first, so the agreement page is
                // expected under the server root rather than under /pv.
                assertEquals(TestSupport.baseUrl().replaceAll("/pv$", "") + "/admin/html/agreement.html",
                        shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            }
        }
    }

    @Test
    public void signOutAsksThenClearsTheSessionOrStays() {
        View my = openMyTab("admin", "admin");
        TestSupport.later();
        TestSupport.click(my.findViewById(R.id.fragment_my_layout_exitlogin));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The title is looked up through the dialog window's decor view.
        assertEquals("确定退出登录吗？", text(ask.getWindow().getDecorView().findViewById(R.id.layout_exit_app_dialog_title)));
        TestSupport.click(ask.findViewById(R.id.layout_exit_app_dialog_cancle));
        // Cancel only closes the dialog: the activity is not finishing, no activity is started,
        // and the stored token is still non-empty.
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(SharedPreferencesUtil.getMessage(main, "token", "").isEmpty());

        TestSupport.later();
        TestSupport.click(my.findViewById(R.id.fragment_my_layout_exitlogin));
        Dialog again = ShadowDialog.getLatestDialog();
        // The dialog is opened a second time, and this time it is confirmed.
        TestSupport.click(again.findViewById(R.id.layout_exit_app_dialog_confirm));
        assertFalse(again.isShowing());
        // Confirming leaves both the token and userRole empty, starts LoginActivity and finishes
        // MainActivity.
        assertEquals("", SharedPreferencesUtil.getMessage(main, "token", "x"));
        assertEquals("", SharedPreferencesUtil.getMessage(main, "userRole", "x"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
