package app.contract;

import com.briretra.qzzj.base.BaseView;

import com.briretra.qzzj.bean.certification.CerInfo;

import java.util.List;

/**
 * View callbacks for a name, a list of certificates and a path.
 */
public interface FileNameView extends BaseView {
    void showName(String name);

    void showList(List<CerInfo> list);

    void showPath(String path);
}
