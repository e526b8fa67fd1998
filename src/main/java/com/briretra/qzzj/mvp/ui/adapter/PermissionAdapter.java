/*
 * Binds each permission to a row showing its name, its description and a status label. The label's
 * text and colour switch between granted and not granted by the item's agree flag, and a divider
 * shows only on the first row.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.PermissionItem;

import java.util.List;

/**
 * 用于权限ui显示 适配器
 */
public class PermissionAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {
    public PermissionAdapter(List<PermissionItem> dataList) {
        super(R.layout.item_list_permission, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionItem item) {
        helper.setText(R.id.item_name, item.getName())
                .setText(R.id.item_toast, item.getToast());
        TextView state = helper.getView(R.id.item_state);
        View line = helper.getView(R.id.item_line);

        if (item.isAgree()) {
            // The status wording comes from string resources, unlike the dialog version, which
            // writes its labels as literals.
            state.setText(mContext.getString(R.string.permission_get));
            state.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_007aff));
        } else {
            state.setText(mContext.getString(R.string.app_permission_null));
            state.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_333));
        }

        // The divider shows at adapter position 0 only. Every other row hides it explicitly,
        // because a holder recycled from position 0 would otherwise keep it visible.
        if(helper.getAdapterPosition() == 0){
            line.setVisibility(View.VISIBLE);
        }else {
            line.setVisibility(View.GONE);
        }
    }
}
