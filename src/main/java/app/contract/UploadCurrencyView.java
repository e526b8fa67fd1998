/*
 * View with one callback that shows a CheckUploadOrExportCurrency result.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.pay.CheckUploadOrExportCurrency;

public interface UploadCurrencyView extends BaseView {
    void showCurrencyCheck(CheckUploadOrExportCurrency checkUploadOrExportCurrency);
}
