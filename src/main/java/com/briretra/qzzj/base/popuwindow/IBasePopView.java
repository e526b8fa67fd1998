/*
 * Hooks a popup subclass supplies: the animation style (0 keeps the default), the dim alpha and
 * the content view.
 */
package com.briretra.qzzj.base.popuwindow;

import android.app.Activity;
import android.view.View;

public interface IBasePopView {
    int getAnimStyleCus();

    float getShowAlphaCus();

    View getContentViewCus(Activity activity);
}
