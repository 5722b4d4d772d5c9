/*
 * Drives the password reset screen in two parts: phone-number checks on the get-code and submit
 * buttons, then a full reset using a verification code read from standard output. clickForToast is
 * the step both tests share: it calls TestSupport.later, clears toasts, clicks, and returns the
 * next toast text. The reset is confirmed by posting logins with the new password and with 123456
 * straight to the server.
 */
package com.quarilor.newenergy.fragment.login;

import android.widget.EditText;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    /**
     * Rebuilt in setUp for each test, so the phone and account fields start empty.
     */
    private ResetPasswordActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        activity = Robolectric.setupActivity(ResetPasswordActivity.class);
    }

    private void set(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Because toasts are cleared before the click, the wait only ends on a toast raised by this
     * click. A click that shows no toast would keep waitFor polling.
     */
    private String clickForToast(int id) {
        TestSupport.later();
        ShadowToast.reset();
        TestSupport.click(activity.findViewById(id));
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Covers an empty field, ten digits (1370000000) and eleven digits starting with 2. The final
     * case shows that submit, with an account filled in, still rejects the same bad number.
     */
    @Test
    public void phoneMustBeElevenDigitsStartingWithOne() {
        assertEquals("请输入手机号", clickForToast(R.id.activity_reset_password_layout_get_code));
        set(R.id.activity_reset_password_layout_phone_number, "1370000000");
        assertEquals("请输入正确的手机号", clickForToast(R.id.activity_reset_password_layout_get_code));
        set(R.id.activity_reset_password_layout_phone_number, "23700000002");
        assertEquals("请输入正确的手机号", clickForToast(R.id.activity_reset_password_layout_get_code));
        set(R.id.activity_reset_password_layout_account, "wangjb");
        assertEquals("请输入正确的手机号", clickForToast(R.id.activity_reset_password_layout_submit));
    }

    @Test
    public void sentCodeResetsThePassword() {
        // System.out is captured only around the code request and restored in finally even if the
        // assertion fails, so the printed code can be read from log afterwards.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            set(R.id.activity_reset_password_layout_phone_number, "13700000002");
            assertEquals("已成功发送验证码，请注意查收！", clickForToast(R.id.activity_reset_password_layout_get_code));
        } finally {
            System.setOut(out);
        }
        // Advances the main looper by 1.5 seconds so the get-code button has moved to its
        // seconds-left label and is no longer clickable.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        TextView getCode = activity.findViewById(R.id.activity_reset_password_layout_get_code);
        assertTrue(getCode.getText().toString().endsWith("秒后重发"));
        assertFalse(getCode.isClickable());

        // Pulls the digits printed after the phone number. Prefixing them with "x" gives a code
        // that cannot match, which must be refused before the real code succeeds.
        Matcher m = Pattern.compile("13700000002: (\\d+)").matcher(log.toString());
        assertTrue(m.find());
        set(R.id.activity_reset_password_layout_account, "wangjb");
        set(R.id.activity_reset_password_layout_check_code, "x" + m.group(1));
        set(R.id.activity_reset_password_layout_new_password, "654321");
        assertEquals("验证码错误或已过期", clickForToast(R.id.activity_reset_password_layout_submit));
        set(R.id.activity_reset_password_layout_check_code, m.group(1));
        assertEquals("重置密码成功，请重新登录！", clickForToast(R.id.activity_reset_password_layout_submit));
        // A successful reset finishes the activity.
        assertTrue(activity.isFinishing());

        // Login with the new password must return code 0, and with 123456 a non-zero code, so the
        // change is checked on the server and not only through the toast.
        assertEquals(0, TestSupport.post("/wx/app/login", null, "{\"username\":\"wangjb\",\"password\":\"654321\"}").get("code").getAsInt());
        assertFalse(TestSupport.post("/wx/app/login", null, "{\"username\":\"wangjb\",\"password\":\"123456\"}").get("code").getAsInt() == 0);
    }
}
