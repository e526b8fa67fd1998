/*
 * Marker view interface that adds nothing to the methods of BaseView.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

public interface EmptyViewC extends BaseView { }
