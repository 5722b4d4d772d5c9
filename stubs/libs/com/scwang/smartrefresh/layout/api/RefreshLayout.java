// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout (no registry
// serves it), written from the app's calls: the app only receives it in its listener callbacks, and
// calls finishRefresh()/finishLoadMore() on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
