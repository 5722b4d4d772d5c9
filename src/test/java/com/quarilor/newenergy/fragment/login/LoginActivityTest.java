/*
 * Exercises the login screen under Robolectric by filling the username, password and agreement
 * checkbox through type, clicking one of the two login buttons, and checking the toast text, the
 * token and role saved in SharedPreferences, and the next started activity. Checks that fail
 * locally are asserted right after the click. Logins that go to the server are awaited with
 * TestSupport.waitFor, either on a toast appearing or on the activity finishing. The agreement
 * test also builds ExerciseActivity from the captured intent to check its title and the page its
 * WebView loaded.
 */
package com.quarilor.newenergy.fragment.login;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;
import com.quarilor.newenergy.activity.MainActivity;
import com.quarilor.newenergy.fragment.my.activity.ExerciseActivity;
import com.quarilor.newenergy.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A fresh LoginActivity is built in setUp for every test, so typed text, the checkbox and
     * queued intents never carry over between tests.
     */
    private LoginActivity activity;

    @Before
    public void setUp() {
        // TestSupport.server() is called before the activity is built, so anything the activity
        // does while being created already finds it in place.
        TestSupport.server();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * Sets all three inputs on every call, so each case controls every field; for example,
     * type("", "x", true) leaves only the empty username to fail the checks.
     */
    private void type(String username, String password, boolean agree) {
        ((EditText) activity.findViewById(R.id.activity_login_username)).setText(username);
        ((EditText) activity.findViewById(R.id.activity_login_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.activity_login_agreement_checkbox)).setChecked(agree);
    }

    /**
     * Clicks a login button, waits for a toast, then requires that no activity was started by the
     * click. It compares the next started intent peeked before and after the click, and peeking
     * leaves the queue as it is.
     */
    private void loginAndWait(int buttonId) {
        final Intent before = shadowOf(activity).peekNextStartedActivity();
        // Clearing toasts first makes the waitFor below succeed only for a toast raised by this
        // click, not one left over from setUp.
        ShadowToast.reset();
        TestSupport.click(activity.findViewById(buttonId));
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(before, shadowOf(activity).peekNextStartedActivity());
    }

    /**
     * Each call to type leaves exactly one condition failing, so the toasts show the order of the
     * checks: empty account, then empty password, then the unchecked agreement. The unchecked
     * agreement also blocks the visitor button.
     */
    @Test
    public void checksRunInOrderBeforeAnyRequest() {
        type("", "x", true);
        TestSupport.click(activity.findViewById(R.id.activity_login_app));
        assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
        type("admin", "", true);
        TestSupport.click(activity.findViewById(R.id.activity_login_app));
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        type("admin", "admin", false);
        TestSupport.click(activity.findViewById(R.id.activity_login_app));
        assertEquals("请先阅读并同意用户服务协议及隐私政策", ShadowToast.getTextOfLatestToast());
        TestSupport.click(activity.findViewById(R.id.activity_login_visitor_login));
        assertEquals("请先阅读并同意用户服务协议及隐私政策", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the queue, so null here means none of the four clicks
        // launched anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * With a bad password the toast must be non-empty and differ from the success text, and no
     * token may be stored.
     */
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        type("reviewer", "wrong", true);
        loginAndWait(R.id.activity_login_app);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse("登录成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The "" default coming back shows that nothing was saved under the token key.
        assertEquals("", SharedPreferencesUtil.getMessage(activity, "token", ""));
    }

    @Test
    public void loginStoresTokenAndRoleAndOpensMain() {
        type("reviewer", "reviewer", true);
        TestSupport.click(activity.findViewById(R.id.activity_login_app));
        // Waits on isFinishing rather than on the toast; once the activity is finishing, the
        // toast, the preferences and the started intent are all checked.
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        // The "reviewer" account is expected to store role "1".
        assertEquals("1", SharedPreferencesUtil.getMessage(activity, "userRole", ""));
        assertFalse(SharedPreferencesUtil.getMessage(activity, "token", "").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Two admin logins are made directly through TestSupport, and the token from the first is put
     * into preferences before the visitor button is clicked. The visitor login must then save a
     * different token and role "0".
     */
    @Test
    public void visitorLoginLogsInAsAdminAlsoOverAStaleToken() {
        String stale = TestSupport.login("admin", "admin");
        TestSupport.login("admin", "admin");
        SharedPreferencesUtil.save(activity, "token", stale);
        // Both fields are empty with the agreement checked, so the visitor path must not depend on
        // the typed account or password.
        type("", "", true);
        TestSupport.click(activity.findViewById(R.id.activity_login_visitor_login));
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals("0", SharedPreferencesUtil.getMessage(activity, "userRole", ""));
        assertFalse(stale.equals(SharedPreferencesUtil.getMessage(activity, "token", "")));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicking the agreement text must start ExerciseActivity. Building that activity from the
     * same intent shows which title and page the extras select.
     */
    @Test
    public void agreementOpensWithItsTitleAndPage() {
        TestSupport.click(activity.findViewById(R.id.activity_login_agreement_tv));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), intent.getComponent().getClassName());
        ExerciseActivity agreement = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        assertEquals("用户协议及隐私政策", ((TextView) agreement.findViewById(R.id.layout_app_title_page_tv)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("agreement.html"));
    }
}
