/*
 * One loadProfile request on a raw HashMap, reporting to LogisticsView.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class ProfilePresenter extends BasePresenter<LogisticsView> {
    public abstract void loadProfile(HashMap params);
}
