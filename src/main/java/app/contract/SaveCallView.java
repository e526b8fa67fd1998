package app.contract;

import com.briretra.qzzj.base.BaseView;

/**
 * View of the call-saving screen, with no callbacks beyond BaseView.
 */
public interface SaveCallView extends BaseView {
}
