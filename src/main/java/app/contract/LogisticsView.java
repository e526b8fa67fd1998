/*
 * View callbacks that show a message string or a Logistics data object.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.certification.Logistics;

public interface LogisticsView extends BaseView {
	void showMessage(String msg);

	void showLogistics(Logistics data);
}
