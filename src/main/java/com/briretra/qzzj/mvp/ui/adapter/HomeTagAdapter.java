/*
 * Binds HomeTag items to item_home_tag cells whose width is fixed at construction. Each cell holds
 * two text-and-icon pairs. Top tags use the first pair and other tags the second, with the unused
 * pair hidden.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.HomeTag;

import java.util.List;

import app.util.ImageLoader;

/**
 * 首页标签适配器
 *
 */

public class HomeTagAdapter extends BaseQuickAdapter<HomeTag,BaseViewHolder> {
    /**
     * Width in pixels applied to every cell's root layout, while the height wraps its content.
     */
    private int  itemWidth;
    public HomeTagAdapter(List data,int itemWidth) {
        super(R.layout.item_home_tag,data);
        this.itemWidth = itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTag item) {
        LinearLayout rootLayout = helper.getView(R.id.item_root_layout);
        // A new LinearLayout.LayoutParams replaces the root's params on every bind, so any margins
        // from the layout file do not apply.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(lp);


        TextView tagText = helper.getView(R.id.item_tag_text);
        ImageView tagView = helper.getView(R.id.item_tag_view);

        TextView tagText2 = helper.getView(R.id.item_tag_text2);
        ImageView tagView2 = helper.getView(R.id.item_tag_view2);

        //是否为顶部标签
        if (item.isTop()){
            // Both pairs get their visibility set on each bind, because a recycled cell may still
            // carry the other state.
            tagText.setVisibility(View.VISIBLE);
            tagView.setVisibility(View.VISIBLE);

            tagText2.setVisibility(View.GONE);
            tagView2.setVisibility(View.GONE);

            // 标签
            tagText.setText(item.getName());
            ImageLoader.loadResource(item.getIconRes(), tagView);
        }else{
            tagText.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);

            tagText2.setVisibility(View.VISIBLE);
            tagView2.setVisibility(View.VISIBLE);

            tagText2.setText(item.getName());
            ImageLoader.loadResource(item.getIconRes(), tagView2);
        }


    }
}
