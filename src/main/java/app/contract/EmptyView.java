/*
 * Marker view that adds no callbacks of its own to BaseView.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

public interface EmptyView extends BaseView {
}
