/*
 * Common contract for header and footer views: the layout initializes them with a height and
 * maximum drag height, reports drag progress through onMoving, tells them when animations start
 * and finish, and forwards state changes to them.
 */
package app.refresh;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshComponent extends OnStateChangedListener {
    void onInitialized(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStateChanged(RefreshKernel refreshKernel, int currentHeaderState, int refreshState);

    int onFinish(RefreshLayout refreshLayout, boolean requeryData);

    void onMoving(float scrollPercent, int nonLineaOffset, int fixOffset);

    SpinnerStyle getSpinnerStyle();

    View getView();

    boolean isSupportHorizontalDrag();

    void onReleased(boolean isReleased, float y, int offset, int header, int footer);

    /**
     * Takes any number of colors through varargs, so callers may pass one color or several.
     */
    void setPrimaryColors(int... primaryColors);
}
