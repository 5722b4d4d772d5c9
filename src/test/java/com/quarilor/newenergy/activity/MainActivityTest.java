/*
 * Tests for the main screen. It hosts the project tab and the "my" tab as support fragments, and
 * the new-project button opens a dialog whose two items start either the install flow or the
 * picking flow. The tab helper finds a hosted fragment by class. The newProject helper clicks the
 * button, picks a dialog item and returns the next intent started. A second test checks that a
 * token the server has superseded empties the stored token and leads to the login screen.
 */
package com.quarilor.newenergy.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.fragment.buildengine.activity.UserInstallActivity;
import com.quarilor.newenergy.fragment.home.fragment.HomeProjectFragment;
import com.quarilor.newenergy.fragment.login.LoginActivity;
import com.quarilor.newenergy.fragment.materialrecover.activity.PickingApplyActivity;
import com.quarilor.newenergy.fragment.my.fragment.HomeMyFragment;
import com.quarilor.newenergy.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Both tabs stay attached to the FragmentManager, so the tests tell which one is showing by
     * isVisible rather than by presence.
     */
    private Fragment tab(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not hosted");
    }

    private Intent newProject(MainActivity main, int item) {
        TestSupport.click(main.findViewById(R.id.activity_main_layout_new_project));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // getNextStartedActivity removes the intent it returns, so consecutive calls each see only
        // the newest start.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void hostsBothTabsAndStartsANewProjectInEitherFlow() {
        TestSupport.login("admin", "admin");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(tab(main, HomeProjectFragment.class).isVisible());
        assertFalse(tab(main, HomeMyFragment.class).isVisible());
        TestSupport.click(main.findViewById(R.id.activity_main_layout_my_tab));
        assertTrue(tab(main, HomeMyFragment.class).isVisible());
        assertFalse(tab(main, HomeProjectFragment.class).isVisible());

        Intent install = newProject(main, 0);
        assertEquals(UserInstallActivity.class.getName(), install.getComponent().getClassName());
        // Both flows start without extras, which means the new project begins empty.
        assertNull(install.getExtras());
        Intent picking = newProject(main, 1);
        assertEquals(PickingApplyActivity.class.getName(), picking.getComponent().getClassName());
        assertNull(picking.getExtras());
    }

    @Test
    public void aSupersededTokenClearsTheSessionAndOpensLogin() {
        // The token from the first login is kept. After the second login it is written back into
        // preferences, so the app starts with a token the server has superseded.
        String old = TestSupport.login("admin", "admin");
        TestSupport.login("admin", "admin");
        SharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "token", old);
        Robolectric.setupActivity(MainActivity.class);
        // The check runs asynchronously after startup; clearing the stored token is the first
        // visible sign that it has happened.
        TestSupport.waitFor(() -> SharedPreferencesUtil.getMessage(RuntimeEnvironment.getApplication(), "token", "").isEmpty());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may be started through the application before the login screen, so the
        // queue is drained until LoginActivity appears or the queue is empty.
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("LoginActivity started", next != null);
    }
}
