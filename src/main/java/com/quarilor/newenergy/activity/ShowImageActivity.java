/*
 * Pages through a list of images passed in the intent, one Glide-loaded ImageView per page.
 * initData copies the "data" list into imageList, clamps the start index, then sets the adapter
 * and the first title. The page listener added in initListener keeps position and the title in
 * step with swipes. The adapter reads imageList directly, so the list has to be filled before
 * setAdapter.
 */
package com.quarilor.newenergy.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarilor.newenergy.R;
import com.quarilor.newenergy.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer. Extras: "data" (ArrayList&lt;String&gt; of image URLs or local
 * paths, put with putStringArrayListExtra) and "id" (int, the index to open at). Swipe between the
 * images; a tap on an image or the back arrow closes the screen. No result is returned.
 */
public class ShowImageActivity extends BaseActivity {

    TextView tvTitle;
    ImageView ivBack;
    ViewPager viewPager;

    /**
     * Filled once in initData and not changed afterwards; the adapter's count and pages and the
     * title all read this list.
     */
    private List<String> imageList = new ArrayList<>();
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_image_layout;
    }

    @Override
    protected void initData() {
        tvTitle = findViewById(R.id.layout_app_title_page_tv);
        ivBack = findViewById(R.id.layout_app_title_page_back_iv);
        viewPager = findViewById(R.id.activity_show_image_layout_vp);

        if (getIntent() != null) {
            ArrayList<String> data = getIntent().getStringArrayListExtra("data");
            if (data != null) {
                imageList.addAll(data);
            }
            position = getIntent().getIntExtra("id", 0);
        }
        // An index outside the list opens the nearest image.
        if (position >= imageList.size()) {
            // Example: with 3 images and "id" 5 the index becomes 2; an empty list first gives -1,
            // which the next check lifts to 0.
            position = imageList.size() - 1;
        }
        if (position < 0) {
            position = 0;
        }

        viewPager.setAdapter(new ImagePagerAdapter());
        // Passing false skips the scroll animation, so the screen opens directly on the chosen
        // image.
        viewPager.setCurrentItem(position, false);
        // The page listener is only added later in initListener, so the opening title is set here
        // by hand.
        updateTitle(position);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = index;
                updateTitle(index);
            }
        });
    }

    /**
     * "n/total", or "查看图片" when there is nothing to show.
     */
    private void updateTitle(int index) {
        if (imageList.size() == 0) {
            tvTitle.setText("查看图片");
        } else {
            // The zero-based index is shown one-based, e.g. index 2 of 5 images reads "3/5".
            tvTitle.setText((index + 1) + "/" + imageList.size());
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            // Each page builds a fresh ImageView filling the pager, and a tap on it closes the
            // screen just like the back arrow.
            ImageView imageView = new ImageView(ShowImageActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Glide takes the string as given, so a remote URL and a local path both load through
            // this one call.
            Glide.with(ShowImageActivity.this).load(imageList.get(index)).into(imageView);
            container.addView(imageView);
            // The ImageView itself is the page key: isViewFromObject compares it by identity and
            // destroyItem removes it from the container.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            container.removeView((View) object);
        }
    }
}
