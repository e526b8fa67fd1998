/*
 * Stand-in for SmartRefreshLayout 1.1: told when the user pulls the content down to refresh.
 */
package com.scwang.smartrefresh.layout.listener;

import app.refresh.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
