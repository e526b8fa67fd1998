/*
 * Binds each payment method to a row showing its name and logo, with a tick image that shows only
 * while the item's clicked flag is set.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.pay.PayRechargeWay;

import java.util.List;

import app.util.ImageLoader;

/*支付方式选择适配器*/
public class PayTypeAdapter extends BaseQuickAdapter<PayRechargeWay, BaseViewHolder> {

    public PayTypeAdapter(List<PayRechargeWay> list) {
        super(R.layout.item_pay_type, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PayRechargeWay item) {
        ImageView isClicked = baseViewHolder.getView(R.id.item_pay_click);

        baseViewHolder.setText(R.id.item_pay_name, item.getPay_name());
        ImageView imageView = baseViewHolder.getView(R.id.item_pay_logo);
        // The logo loads from the item's icon URL through the app's loader, replacing the image a
        // recycled row last showed.
        ImageLoader.loadImage(item.getIcon(), imageView);
        // The tick is hidden in the else branch so a recycled row never keeps an earlier selection
        // mark.
        if (item.isClicked()) {
            isClicked.setVisibility(View.VISIBLE);
        } else {
            isClicked.setVisibility(View.GONE);
        }
    }
}
