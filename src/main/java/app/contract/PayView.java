/*
 * Payment view callbacks: an order's fields, a payment result, hint, warning, error and message
 * texts, progress, empty, loading and enabled states, and a currency check with a notice.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.pay.CheckUploadOrExportCurrency;

public interface PayView extends BaseView {
    void showOrder(String id, String amount, String remark, String code);

    /**
     * All five fields after the success flag are Strings, so the compiler cannot catch a wrong
     * argument order.
     */
    void showPayResult(boolean isSuccess, String id, String tradeId, String amount, String publisher, String publishDate);

    void showHint(String s);

    void showWarning(String msg);

    void showError(String errorMsg);

    void showMessage(String msg);

    void showProgress(int progress);

    void showEmpty();

    void showCurrencyCheck(CheckUploadOrExportCurrency currencyEntity, String notice);

    void hideLoading();

    void setEnabled(Boolean found);
}
