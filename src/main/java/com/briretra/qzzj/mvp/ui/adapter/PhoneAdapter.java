/*
 * Binds each local phone number to a row. Its button reads as the current local number when the
 * item's clicked value is 1 and offers to set it otherwise.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.LocalPhoneInfo;

import java.util.List;

/*快捷呼叫本机时多卡选择 适配器*/
public class PhoneAdapter extends BaseQuickAdapter<LocalPhoneInfo, BaseViewHolder> {

    public PhoneAdapter(List<LocalPhoneInfo> list) {
        super(R.layout.item_local_phone, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LocalPhoneInfo item) {
        baseViewHolder.setText(R.id.item_phone, item.getPhone());
        TextView isClicked = baseViewHolder.getView(R.id.item_click_btn);

        // Only the exact value 1 counts as chosen. A 0 or any other integer gets the unselected
        // background, colour and label.
        if (item.getIsClicked() == 1) {
            isClicked.setBackgroundResource(R.drawable.bg_shape_savecall_sel);
            isClicked.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
            isClicked.setText("本机号码");
        } else {
            isClicked.setBackgroundResource(R.drawable.bg_shape_savecall_nor);
            isClicked.setTextColor(ContextCompat.getColor(mContext, R.color.color_line_dcdcdc));
            isClicked.setText("设为本机");
        }
    }
}
