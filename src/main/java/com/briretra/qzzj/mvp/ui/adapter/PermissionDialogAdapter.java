/*
 * Binds each permission to a row of the permission dialog: its name and introduction text, plus a
 * request button and a row background. The button and background switch between a granted look and
 * a prompt look by the item's agree flag, and the button text is written as literal labels.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.PermissionItem;

import java.util.List;

/**
 * 用于弹窗权限ui显示 适配器
 */
public class PermissionDialogAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {
    public PermissionDialogAdapter(List<PermissionItem> dataList) {
        super(R.layout.item_list_permission_dialog, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionItem item) {
        helper.setText(R.id.permission_name, item.getName())
                .setText(R.id.permission_intro, item.getToast());
        TextView tvReq = helper.getView(R.id.permission_req);
        LinearLayout llBg = helper.getView(R.id.permission_item_bg);
        // Background, text colour, text and row background are all set in both branches, so a
        // recycled row never mixes the two looks.
        if (item.isAgree()) {
            tvReq.setBackgroundResource(R.drawable.bg_shape_permission_req_sel);
            tvReq.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_B7B8BC));
            tvReq.setText("已允许");
            llBg.setBackgroundResource(R.drawable.bg_shape_permission_dialog_item_sel);
        } else {
            tvReq.setBackgroundResource(R.drawable.bg_shape_permission_req);
            tvReq.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_FF9900));
            tvReq.setText("去允许");
            llBg.setBackgroundResource(R.drawable.bg_shape_permission_dialog_item);
        }
    }
}
