/*
 * Binds DiscoverNew items to item_list_discover rows by loading the icon URL into the image view
 * and setting the title. A divider shows under every row but the last.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.appinfo.DiscoverNew;

import java.util.List;

import app.util.ImageLoader;

/**
 * 发现适配器
 *
 */

public class DiscoverAdapter extends BaseQuickAdapter<DiscoverNew,BaseViewHolder> {

    public DiscoverAdapter(List data) {
        super(R.layout.item_list_discover,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoverNew item) {
        ImageLoader.loadImage(item.getIcon(), (ImageView) helper.getView(R.id.item_dis_icon));
        helper.setText(R.id.item_dis_name,item.getTitle());
        View line = helper.getView(R.id.item_dis_line);
        // The position is compared with the data size, e.g. with 5 items only position 4 hides its
        // line.
        if (helper.getAdapterPosition()==mData.size()-1)
            line.setVisibility(View.GONE);
        else
            line.setVisibility(View.VISIBLE);
    }
}
