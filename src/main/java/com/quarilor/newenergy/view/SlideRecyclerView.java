/*
 * Shuts open sliding rows as soon as the user starts dragging the list: the scroll-state callback
 * walks the attached rows and calls closeMenu on each one that is a LeftSlideView.
 */
package com.quarilor.newenergy.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.quarilor.newenergy.utils.LeftSlideView;

/**
 * A RecyclerView for rows that slide open (LeftSlideView). Scrolling the list shuts every row
 * that is open.
 */
public class SlideRecyclerView extends RecyclerView {

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the start of a finger drag closes rows; settling after a fling and returning to
        // idle leave them as they are.
        if (state == SCROLL_STATE_DRAGGING) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof LeftSlideView) {
                    ((LeftSlideView) getChildAt(i)).closeMenu();
                }
            }
        }
    }
}
