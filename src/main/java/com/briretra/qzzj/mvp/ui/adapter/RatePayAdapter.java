/*
 * Binds rate plans to the same price card layout as the recharge options, priced in coins. The
 * discounted and original costs gain a coin suffix, the product id gains an M suffix, and the
 * currency symbol view is blanked. Selection styling and the discount badge follow the clicked
 * flag and the icon URLs. The discount value decides whether the original cost shows struck
 * through.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.pay.RateMenu;

import java.util.List;

import app.util.StringUtils;
import app.util.ImageLoader;

public class RatePayAdapter extends BaseQuickAdapter<RateMenu, BaseViewHolder> {

    /**
     * Reuses item_pay_money, so the view IDs looked up in convert are those of the recharge card.
     */
    public RatePayAdapter(List<RateMenu> dataList) {
        super(R.layout.item_pay_money, dataList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RateMenu item) {

        TextView itemPrice = baseViewHolder.getView(R.id.item_price);
        TextView itemDeducCount = baseViewHolder.getView(R.id.item_luybing_count);
        TextView itemTag = baseViewHolder.getView(R.id.item_price_original);
        TextView itemFuhao = baseViewHolder.getView(R.id.item_fuhao);
        RelativeLayout itemBg = baseViewHolder.getView(R.id.item_pay_layout);
        ImageView payNbot = baseViewHolder.getView(R.id.item_pay_bot_tag);
        ImageView payNdiscount = baseViewHolder.getView(R.id.item_pay_discount);

        itemPrice.setText(item.getDiscount_cost() + "币");
        itemDeducCount.setText(item.getProductId() + "M");
        itemTag.setText(item.getOriginal_cost() + "币");
        // The symbol view is emptied because every price here already carries a coin suffix. Its
        // colour is still set in both branches below.
        itemFuhao.setText("");

        // Every style is set in both branches so a recycled card restyles fully.
        if (item.isClicked()) {
            //设置item背景
            itemBg.setBackgroundResource(R.drawable.bg_shape_pay_sel);
            itemPrice.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_007aff));
            itemFuhao.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_007aff));
            itemDeducCount.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_007aff));
            payNbot.setVisibility(View.VISIBLE);
        } else {
            itemBg.setBackgroundResource(R.drawable.bg_shape_pay_nor);
            itemPrice.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_666));
            itemFuhao.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_666));
            itemDeducCount.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_5e6970));
            payNbot.setVisibility(View.GONE);
        }
        //------------设置折扣图

        if(StringUtils.isEmpty(item.getNotSelectedDiscountIcon())&&StringUtils.isEmpty(item.getSelectedDiscountIcon())){
            // The badge hides only when both icon URLs are empty. A single non-empty URL makes it
            // visible in both selected and unselected states.
            payNdiscount.setVisibility(View.GONE);
        }else{
            payNdiscount.setVisibility(View.VISIBLE);
            if(item.isClicked()){
                ImageLoader.loadIcon(item.getSelectedDiscountIcon(),payNdiscount);
            }else {
                ImageLoader.loadIcon(item.getNotSelectedDiscountIcon(),payNdiscount);
            }
        }
        // A discount of exactly 1 hides the original cost. Any other value shows it and adds the
        // strike-through flag to the view's paint.
        if (item.getDiscount() == 1) {
            itemTag.setVisibility(View.GONE);
        } else {
            itemTag.setVisibility(View.VISIBLE);
            itemTag.getPaint().setFlags(itemTag.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //中划线
        }
    }

}
