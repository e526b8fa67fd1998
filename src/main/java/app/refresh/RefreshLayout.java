/*
 * Configuration surface for a pull-to-refresh container; every setter returns a RefreshLayout so
 * options can be chained, and callers can also fetch the footer and the container itself.
 */
package app.refresh;

import android.view.ViewGroup;

public interface RefreshLayout {
    /**
     * 是否启用下拉刷新
     */
    RefreshLayout setEnableRefresh(boolean enabled);

    /**
     * 设置Header的背景色、Footer的背景色
     */
    RefreshLayout setPrimaryColorIds(int... colorIds);

    /**
     * 是否启用上拉加载
     */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /**
     * 是否启用：越过边界回弹效果
     */
    RefreshLayout setEnableOverScroll(boolean enabled);

    /**
     * 设置Header标准高度（px）
     */
    RefreshLayout setHeaderHeight(int heightPx);

    /**
     * 设置下拉锐度
     */
    RefreshLayout setDragRate(float rate);

    /**
     * 设置是否自动加载更多
     */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /**
     * 获取Footer
     */
    RefreshFooter getRefreshFooter();

    /**
     * Gives callers the container as a ViewGroup for view-level access.
     */
    ViewGroup getLayout();
}
