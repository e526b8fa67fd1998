/*
 * Stand-in for SmartRefreshLayout 1.1: told when the user pulls the content up to load more.
 */
package com.scwang.smartrefresh.layout.listener;

import app.refresh.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
