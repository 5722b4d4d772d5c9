/*
 * Robolectric tests for UserGuideActivity's two guide tabs, each with 上一步 and 下一步 buttons stepping
 * through a fixed series of images. The image a page shows is read from the model of the Glide
 * request stored as the step view's tag, checked against the server's image path, and cut to its
 * file name. Each tab starts at its own first image and stops at both ends. The previous button is
 * grey on the first step and blue elsewhere, and each tab keeps its own position.
 */
package com.quarilor.newenergy.fragment.my.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static com.quarilor.newenergy.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Started as HomeMyFragment's 用户引导 entry starts it: no extras. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {

    /**
     * ARGB ints compared with TextView.getCurrentTextColor.
     */
    private static final int GREY = 0xFFCCCCCC;
    private static final int BLUE = 0xFF2F7CF6;
    private UserGuideActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        // The activity is built once per test, with no extras.
        activity = Robolectric.buildActivity(UserGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserGuideActivity.class)).setup().get();
    }

    private View page(int i) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPage + ":" + i);
        return f.getView();
    }

    /** The image the step view was last asked to show (the model of Glide's request on it). */
    private static String shown(View page) throws Exception {
        Object request = page.findViewById(R.id.fragment_user_build_guide_layout_step_iv).getTag();
        // Reads the private "model" field of Glide's request by reflection; getDeclaredField
        // throws NoSuchFieldException if the request class has no field of that name.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        String url = (String) model.get(request);
        // The expected prefix is the base URL with a trailing "/pv" removed, followed by
        // "/iot-pv/2021/05/"; only the file name after the last slash is returned.
        assertTrue(url, url.startsWith(TestSupport.baseUrl().replaceAll("/pv$", "") + "/iot-pv/2021/05/"));
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static int previousColour(View page) {
        return ((TextView) page.findViewById(R.id.fragment_user_build_guide_layout_laststep)).getCurrentTextColor();
    }

    /** Clicks 下一步 (true) or 上一步 (false) on the page and returns the image then shown. */
    private static String step(View page, boolean next) throws Exception {
        TestSupport.click(page.findViewById(next ? R.id.fragment_user_build_guide_layout_nextstep
                : R.id.fragment_user_build_guide_layout_laststep));
        // Read straight after the click, so the button must replace the view's Glide request while
        // the click is handled.
        return shown(page);
    }

    @Test
    public void eachTabStepsThroughItsOwnImagesAndGreysPreviousAtTheFirst() throws Exception {
        assertEquals("用户引导", text(activity, R.id.layout_app_title_page_tv));
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.xtablayout)).getChildAt(0);
        assertEquals("施工工程管理", text(strip.getChildAt(0)));
        assertEquals("物料收发管理", text(strip.getChildAt(1)));

        View build = page(0);
        assertEquals("0.png", shown(build));
        assertEquals(GREY, previousColour(build));
        assertEquals("0.png", step(build, false)); // nothing before the first step
        // Five taps on 下一步 go 1, 3, 5, 6, then stay on 6 at the last step.
        String[] order = {"1.png", "3.png", "5.png", "6.png", "6.png"};
        for (String png : order) {
            assertEquals(png, step(build, true));
        }
        assertEquals("5.png", step(build, false));
        assertEquals("3.png", step(build, false));
        assertEquals("1.png", step(build, false));
        // The previous button stays blue on every step after the first, here 1.png.
        assertEquals(BLUE, previousColour(build));
        assertEquals("0.png", step(build, false));
        assertEquals(GREY, previousColour(build));

        TestSupport.click(strip.getChildAt(1));
        View thing = page(1);
        // The second tab starts at 7.png with 上一步 grey and ends at 4.png, where another 下一步 stays
        // put.
        assertEquals("7.png", shown(thing));
        assertEquals(GREY, previousColour(thing));
        assertEquals("2.png", step(thing, true));
        assertEquals(BLUE, previousColour(thing));
        assertEquals("4.png", step(thing, true));
        assertEquals("4.png", step(thing, true));
        assertEquals("2.png", step(thing, false));
        assertEquals("7.png", step(thing, false));
        assertEquals(GREY, previousColour(thing));
        assertEquals("0.png", shown(build)); // the other tab kept its own step
    }
}
