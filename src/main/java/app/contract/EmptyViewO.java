/*
 * Another marker view with no methods beyond those inherited from BaseView.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

public interface EmptyViewO extends BaseView { }
