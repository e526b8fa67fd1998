/*
 * View callbacks that show an IntegralInfo result or hide it again.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.integral.IntegralInfo;

public interface IntegralView extends BaseView {

    void showIntegral(IntegralInfo integralInfo);

    void hideIntegral();
}
