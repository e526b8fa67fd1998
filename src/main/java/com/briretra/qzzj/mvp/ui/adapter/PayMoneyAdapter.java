/*
 * Binds each recharge option to a price card. The price, coin amount and original price are
 * written as text first. The item's clicked flag then picks the card background, the text colours
 * and the bottom marker. The two discount icon URLs decide whether a discount badge shows and
 * which icon it loads. The extra and discount fields decide whether the tag shows a tip, a
 * struck-through original price, or nothing. Selection lives only in the clicked flag, so whoever
 * changes it must refresh the adapter for the card to restyle.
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
import com.briretra.qzzj.bean.pay.OptionMemu;

import java.util.List;

import app.util.StringUtils;
import app.util.ImageLoader;

/*充值金额选择适配器*/
public class PayMoneyAdapter extends BaseQuickAdapter<OptionMemu, BaseViewHolder> {

    /**
     * All rows share the item_pay_money layout, and the list goes to the base adapter, which calls
     * convert for each element it binds.
     */
    public PayMoneyAdapter(List<OptionMemu> list) {
        super(R.layout.item_pay_money, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OptionMemu item) {
        // A null holder or item returns early, leaving the row as it was last bound instead of
        // throwing.
        if(baseViewHolder == null)return ;
        if(item == null)return ;
        TextView itemPrice = baseViewHolder.getView(R.id.item_price);
        TextView itemDeducCount = baseViewHolder.getView(R.id.item_luybing_count);
        TextView itemTag = baseViewHolder.getView(R.id.item_price_original);
        TextView itemFuhao = baseViewHolder.getView(R.id.item_fuhao);
        RelativeLayout itemBg = baseViewHolder.getView(R.id.item_pay_layout);
        ImageView payNbot = baseViewHolder.getView(R.id.item_pay_bot_tag);
        ImageView payNdiscount = baseViewHolder.getView(R.id.item_pay_discount);

        itemPrice.setText("" + item.getDiscount_price());
        itemDeducCount.setText(item.getProductId() + "币");
        // This text is only a default: when extra is "1", the tip below replaces it.
        itemTag.setText("¥" + item.getOriginal_price());

        // Both branches set every styled property, because a recycled row keeps whatever the
        // previous item left on it.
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
            // The badge hides only when both icon URLs are empty. If just one is set, the badge is
            // still shown and the state lacking its own icon passes the empty URL to the loader.
            payNdiscount.setVisibility(View.GONE);
        }else{
            payNdiscount.setVisibility(View.VISIBLE);
            if(item.isClicked()){
                ImageLoader.loadIcon(item.getSelectedDiscountIcon(),payNdiscount);
            }else {
                ImageLoader.loadIcon(item.getNotSelectedDiscountIcon(),payNdiscount);
            }
        }

        // ----------设置折扣信息
        if(item.getExtra().equals("1")){
            // An extra of "1" turns the tag into a tip label. getExtra must not be null, since
            // equals is called on it.
            itemTag.setVisibility(View.VISIBLE);
            itemTag.setText(item.getTip());
            // Clears the strike-through so that a recycled row that last showed a crossed-out
            // price does not cross out the tip.
            itemTag.setPaintFlags(itemTag.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            // A discount of exactly 1 hides the tag. Any other value, such as 0 or 2, shows the
            // original price struck through.
            if (item.getDiscount() == 1) {
                itemTag.setVisibility(View.GONE);
            } else {
                itemTag.setVisibility(View.VISIBLE);
                itemTag.setPaintFlags(itemTag.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //中划线
            }
        }
    }

}
