/*
 * View callbacks that show either a text message or a CerInfo object.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.certification.CerInfo;

public interface CerInfoView extends BaseView {
    void showMessage(String msg);

    void showCerInfo(CerInfo cerInfo);
}
