package com.quarilor.newenergy.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to reveal a menu (e.g. a delete button) at its right edge.
 * <p>
 * Expected children: one horizontal ViewGroup holding the row content first and the menu
 * second. The content is stretched to this view's width, the menu keeps its own width and starts
 * off screen. Releasing the finger snaps the row open when the menu is at least half shown,
 * otherwise shut.
 * <p>
 * The listener is the adapter of the RecyclerView the row sits in, when that adapter implements
 * {@link IonSlidingButtonListener}: it learns which row opened and is told of every touch, so it
 * can close another row's open menu.
 */
public class LeftSlideView extends HorizontalScrollView {

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(LeftSlideView leftSlideView);
    }

    private IonSlidingButtonListener mListener;
    private int mMenuWidth;
    private boolean mOpen;

    public LeftSlideView(Context context) {
        this(context, null);
    }

    public LeftSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        mListener = null;
        if (parent != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) parent).getAdapter();
            if (adapter instanceof IonSlidingButtonListener) {
                mListener = (IonSlidingButtonListener) adapter;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) getChildAt(0);
            if (group.getChildCount() > 0 && width > 0) {
                View content = group.getChildAt(0);
                ViewGroup.LayoutParams params = content.getLayoutParams();
                if (params.width != width) {
                    params.width = width;
                    content.setLayoutParams(params);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMenuWidth = 0;
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) getChildAt(0);
            if (group.getChildCount() > 1) {
                mMenuWidth = group.getChildAt(1).getMeasuredWidth();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // A (re)laid-out row, e.g. a recycled one, starts shut.
            scrollTo(0, 0);
            mOpen = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mListener != null) {
            mListener.onDownOrMove(this);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScrollX() >= mMenuWidth / 2 && mMenuWidth > 0) {
                    openMenu();
                } else {
                    closeMenu();
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void openMenu() {
        smoothScrollTo(mMenuWidth, 0);
        mOpen = true;
        if (mListener != null) {
            mListener.onMenuIsOpen(this);
        }
    }

    /**
     * Slides the row back so the menu is hidden.
     */
    public void closeMenu() {
        if (!mOpen && getScrollX() == 0) {
            return;
        }
        smoothScrollTo(0, 0);
        mOpen = false;
    }
}
