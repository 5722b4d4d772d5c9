// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
// (no registry serves it), written from the app's calls: two fragments implement exactly
// onRefresh(RefreshLayout) and onLoadMore(RefreshLayout).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    /** The user pulled the content down. */
    void onRefresh(RefreshLayout refreshLayout);

    /** The user scrolled / pulled past the end of the content. */
    void onLoadMore(RefreshLayout refreshLayout);
}
