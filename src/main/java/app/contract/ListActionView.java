/*
 * View callbacks that show a list of WebBannerInfo entries or an empty state.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

import com.briretra.qzzj.bean.WebBannerInfo;

import java.util.List;

public interface ListActionView extends BaseView {
    void showItems(List<WebBannerInfo> items);

    void showEmpty();
}
