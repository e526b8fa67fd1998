/*
 * View callbacks that show a law firm or its empty state, show a message, and hide a progress
 * indicator.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.law.LawFirmInfo;

public interface LawFirmView extends BaseView {
    void showLawMessage(String message);

    void hideProgress();

    void showLawFirm(LawFirmInfo lawFirmInfo);

    void showLawEmpty();
}
