/*
 * Binds call-log entries to rows. The call time is split into day and hour fields, and missed or
 * rejected calls get a red name and a missed-call icon. Entries with a count above one show that
 * count after the name.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.ContactsInfo;

import java.util.List;

/*通话记录适配器*/
public class RecentCallAdapter extends BaseQuickAdapter<ContactsInfo, BaseViewHolder> {

    public RecentCallAdapter(List<ContactsInfo> list) {
        super(R.layout.item_recent_call, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ContactsInfo item) {
        // The call time must contain an @ separator: the part before it fills the day field and
        // the part after it the hour. Without the separator, split[1] throws.
        String[] split = item.getCallTime().split("@");
        int phonecolor;
        int phoneicon;

        //未接(3)、拒接(5)标红，其余按已接显示
        if (item.getCallType() != 3 && item.getCallType() != 5) {
            // Any call type other than 3 or 5, including unexpected values, gets the white
            // answered style.
            phonecolor = ContextCompat.getColor(mContext, R.color.white);
            phoneicon = R.drawable.icon_yijie;
        } else {
            phonecolor = ContextCompat.getColor(mContext, R.color.color_font_ff3950);
            phoneicon = R.drawable.icon_weijie;
        }

        // The avatar view takes the item's photo as its background resource and the string from
        // getNameLastStr as its text.
        baseViewHolder.setTextColor(R.id.item_phone_num, phonecolor)
                .setImageResource(R.id.item_call, phoneicon)
                .setText(R.id.item_address, item.getAddress())
                .setText(R.id.item_hour, split[1])
                .setText(R.id.item_day, split[0])
                .setBackgroundRes(R.id.item_avatar, item.getPhoto())
                .setText(R.id.item_avatar, item.getNameLastStr());
        // A count above 1 is appended; for example, a count of 3 shows the name followed by "
        // (3)". A count of 1 or less shows the bare name.
        if (item.getCount() > 1) {
            baseViewHolder.setText(R.id.item_phone_num, item.getName() + " (" + item.getCount() + ")");
        } else {
            baseViewHolder.setText(R.id.item_phone_num, item.getName());
        }
    }
}
