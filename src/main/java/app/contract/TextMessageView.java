/*
 * Four string callbacks for title, content, notice and hint text.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

public interface TextMessageView extends BaseView {
    void showTitle(String title);

    void showContent(String content);

    void showNotice(String notice);

    void showHint(String hint);
}
