/*
 * View callbacks that report a check either as a text message or as a CheckResult.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.file.CheckResult;

public interface FileCheckView extends BaseView {
    void showCheckMessage(String message);

    void showCheckResult(CheckResult result);
}
