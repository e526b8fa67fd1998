/*
 * Binds voice entries to text rows whose view is disabled while the item's click flag is set and
 * enabled otherwise.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.VoiceBean;

public class VoiceContentAdapter extends BaseQuickAdapter<VoiceBean, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, VoiceBean item) {
        TextView tempView = helper.getView(R.id.item_name);
        tempView.setText(item.getName());
        // The view is re-enabled in the else branch so a recycled row does not stay disabled.
        if(item.isClick()){
            tempView.setEnabled(false);
        }else{
            tempView.setEnabled(true);
        }
    }

    /**
     * Passes 0 as the layout resource and gives no data list. Being protected, the constructor can
     * be called only from this package or from subclasses.
     */
    protected VoiceContentAdapter() {
        super(0);
    }
}
