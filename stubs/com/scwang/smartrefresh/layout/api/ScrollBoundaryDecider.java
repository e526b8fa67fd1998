/*
 * Stand-in for SmartRefreshLayout 1.1: decides whether the content is at its top (may refresh)
 * or its bottom (may load more).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
