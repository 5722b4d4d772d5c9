// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout (no registry
// serves it), written from the app's calls: the XML (Context, AttributeSet) constructor,
// setOnRefreshLoadMoreListener, finishRefresh and finishLoadMore.
// Pull-to-refresh is the support library's SwipeRefreshLayout. Load-more fires when the list child is
// scrolled to its end, or when the user drags upward while it is already at its end; a small spinner
// shows at the bottom until finishLoadMore(). The XML children are put into one FrameLayout (keeping
// their android:layout_gravity / margins), so empty/error views may sit beside the list.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * This stub extends the support library's SwipeRefreshLayout, so pull-to-refresh uses that
 * widget's spinner. The library's SmartRefreshLayout is its own ViewGroup that draws header and
 * footer views.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private final int ownChildCount;
    private final int touchSlop;
    private FrameLayout content;
    private ProgressBar loadMoreView;
    private OnRefreshLoadMoreListener listener;
    private boolean loadingMore;
    private RecyclerView watchedList;
    private float downY;
    private boolean dragHandled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ownChildCount = getChildCount(); // SwipeRefreshLayout's own spinner view
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(SmartRefreshLayout.this);
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        if (loadMoreView != null) loadMoreView.setVisibility(View.GONE);
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        wrapContent();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (content != null && child != content) {
            int last = content.getChildCount() - 1; // keep the load-more spinner on top
            content.addView(child, index < 0 ? last : Math.min(index, last), params);
            return;
        }
        super.addView(child, index, params);
    }

    /** Moves the XML children into one frame, so SwipeRefreshLayout sees a single target. */
    private void wrapContent() {
        if (content != null) return;
        FrameLayout frame = new FrameLayout(getContext());
        while (getChildCount() > ownChildCount) {
            View child = getChildAt(ownChildCount);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            removeViewAt(ownChildCount);
            frame.addView(child, lp);
        }
        loadMoreView = new ProgressBar(getContext());
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(size, size,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        plp.bottomMargin = size / 3;
        loadMoreView.setVisibility(View.GONE);
        frame.addView(loadMoreView, plp);
        super.addView(frame, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content = frame;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        wrapContent();
        watchList();
    }

    /** Starts load-more when a RecyclerView child is scrolled to its end. */
    private void watchList() {
        View v = findScrollable(content);
        if (!(v instanceof RecyclerView) || v == watchedList) return;
        watchedList = (RecyclerView) v;
        watchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load-more starts here only when a visible RecyclerView is found in the content
                // and is scrolled down to its end. ListView and ScrollView children trigger it
                // only through the upward drag handled in dispatchTouchEvent.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) startLoadMore();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragHandled && downY - ev.getY() > touchSlop) {
                    dragHandled = true;
                    View target = findScrollable(content);
                    if (target != null && !target.canScrollVertically(1)) startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startLoadMore() {
        if (listener == null || loadingMore || isRefreshing()) return;
        loadingMore = true;
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.VISIBLE);
            loadMoreView.bringToFront();
        }
        listener.onLoadMore(this);
    }

    @Override
    public boolean canChildScrollUp() {
        View target = findScrollable(content);
        if (target != null) return target.canScrollVertically(-1);
        return super.canChildScrollUp();
    }

    /** The visible list/scroll view inside the content, or null. */
    private static View findScrollable(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findScrollable(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }
}
