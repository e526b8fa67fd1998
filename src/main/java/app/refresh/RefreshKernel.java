/*
 * Control surface handed to refresh components: every setter and finishRefresh return a
 * RefreshKernel so calls can be chained, and it also exposes the layout, the content scroller and
 * animator creation for a target state.
 */
package app.refresh;

import android.animation.ValueAnimator;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

public interface RefreshKernel {

    /**
     * Builds the animator that moves the layout toward the given state.
     */
    ValueAnimator createAnimator(int nextState);

    RefreshKernel setHeaderHeight(int headerHeight);

    RefreshKernel setFooterHeight(RefreshComponent footer, int footerHeight);

    RefreshKernel setBoundaryHandler(ScrollBoundaryDecider boundaryHandler);

    RefreshKernel setEnableHeaderTranslation(boolean enableHeaderTranslation);

    RefreshKernel setRefreshHeader(RefreshComponent header);

    RefreshKernel setRefreshing(RefreshComponent header, boolean isRefreshing);

    RefreshKernel setLoadMoreState(RefreshComponent footer, boolean noMoreData);

    RefreshLayout getRefreshLayout();

    ContentScroller getKernelScroller();

    RefreshKernel finishRefresh();

    RefreshKernel setRefreshDuration(int duration, boolean b);
}
