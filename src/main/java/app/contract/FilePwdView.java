/*
 * Callbacks for the file password screen: a FilePwdState with a retry flag, clearing the input,
 * and separate code-sent, hint, error and warning messages.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.file.FilePwdState;

public interface FilePwdView extends BaseView {
    void showPwdState(FilePwdState filePwdState, boolean retry);

    void clearInput();

    void showCodeSent(String msg);

    void showHint(String msg);

    void showError(String msg);

    void showWarning(String msg);
}
