/*
 * Tests for the image viewer. It is started with a list of URLs under "data" and a start position
 * under "id". The ViewPager opens at the position, clamped into the list's range. The title shows
 * the position plus one over the count, or a fixed title when the list is empty. Each page loads
 * its image from the stub server, tapping the shown image finishes the viewer, and the back icon
 * finishes it too.
 */
package com.quarilor.newenergy.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The form screens open their grids' images with "data" (the URLs) and "id" (the tapped position). */
@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

    /**
     * Base URL of the stub server; each image is served from its /files/ path.
     */
    private String base;

    @Before
    public void setUp() {
        base = TestSupport.server();
    }

    private ShowImageActivity start(ArrayList<String> urls, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                .putStringArrayListExtra("data", urls).putExtra("id", id);
        return Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
    }

    private static String title(ShowImageActivity a) {
        return ((TextView) a.findViewById(R.id.layout_app_title_page_tv)).getText().toString();
    }

    /** The page the pager shows: its ImageView is the child laid out at the pager's scroll position. */
    private static ImageView shown(ViewPager vp) {
        // The pager also keeps neighbouring pages as children, so a child's index says nothing
        // about which page is shown; the page is found by comparing its left edge with the scroll
        // offset.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) return (ImageView) vp.getChildAt(i);
        }
        throw new AssertionError("no page at " + vp.getScrollX());
    }

    @Test
    public void opensTheListAtTheTappedIndexAndLoadsItFromTheServer() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(base + "/files/roof.png",
                base + "/files/idcard.png", base + "/files/receipt.png"));
        final ShowImageActivity a = start(urls, 1);
        final ViewPager vp = (ViewPager) a.findViewById(R.id.activity_show_image_layout_vp);
        assertEquals(1, vp.getCurrentItem());
        // Position 1 of three URLs gives 1 + 1 = 2 over 3.
        assertEquals("2/3", title(a));
        // Images load asynchronously, so the drawable appears only after the download finishes.
        TestSupport.waitFor(() -> shown(vp).getDrawable() != null);

        // Passing false skips the smooth scroll, so the scroll offset jumps at once and shown()
        // finds the new page immediately.
        vp.setCurrentItem(2, false);
        assertEquals("3/3", title(a));
        TestSupport.waitFor(() -> shown(vp).getDrawable() != null);
        TestSupport.click(shown(vp));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anIndexOutsideTheListOpensTheNearestImage() {
        // Position 5 with two URLs is clamped to the last index, 1, so the title reads "2/2".
        ShowImageActivity a = start(new ArrayList<>(Arrays.asList(base + "/files/roof.png", base + "/files/idcard.png")), 5);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.activity_show_image_layout_vp)).getCurrentItem());
        assertEquals("2/2", title(a));

        ShowImageActivity empty = start(new ArrayList<String>(), 0);
        // With no images the counter is not shown, and the title keeps its default text.
        assertEquals("查看图片", title(empty));
        TestSupport.click(empty.findViewById(R.id.layout_app_title_page_back_iv));
        assertTrue(empty.isFinishing());
        // Finishing the empty viewer leaves the other instance open; each activity is separate.
        assertFalse(a.isFinishing());
    }
}
