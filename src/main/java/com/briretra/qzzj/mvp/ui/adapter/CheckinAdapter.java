/*
 * Binds each Music item to an item_list_checkin row with its name, a duration string, the
 * upper-cased file extension and a formatted size. The duration uses mm:ss, or HH:mm:ss once it
 * reaches one hour. A selection icon follows the clicked flag, and the checkin flag decides
 * whether that icon or the checkout tag is shown.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.Music;

import java.text.SimpleDateFormat;
import java.util.List;

import app.util.DateUtils;
import app.util.FileManager;

public class CheckinAdapter extends BaseQuickAdapter<Music,BaseViewHolder> {

    private final long hourMillis = 3600000;
    //时区
    private final long utcOffsetMillis = 28800000;

    public CheckinAdapter(List data) {
        super(R.layout.item_list_checkin, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Music item) {
        // Splitting on a literal dot and taking the last part gives the extension, e.g. song.mp3
        // gives MP3. A path with no dot yields the whole path upper-cased.
        String [] format = item.getPath().split("\\.");
        String f = format[format.length-1].toUpperCase();
        long duration = item.getDuration();

        String formatStr = "mm:ss";
        if (duration >= hourMillis){
            formatStr = "HH:mm:ss";
            // HH in a SimpleDateFormat is rendered in the default time zone, so the fixed
            // eight-hour offset is subtracted first. For example, 3,700,000 ms minus 28,800,000
            // gives -25,100,000, which in a UTC+8 default zone prints 01:01:40.
            duration = duration - utcOffsetMillis;
        }
        SimpleDateFormat df = new SimpleDateFormat(formatStr);
        String str_duration = DateUtils.formatDate(duration,df);

        String size = FileManager.formatFileSize(item.getSize(), 2, true);
        helper.setText(R.id.item_audio_name, item.getName())
                .setText(R.id.item_audio_duration, str_duration)
                .setText(R.id.item_audio_format, f)
                .setText(R.id.item_audio_size, size);
        if (item.isClicked()) {
            helper.setImageResource(R.id.item_audio_sel, R.drawable.icon_item_del_sel);
        } else {
            helper.setImageResource(R.id.item_audio_sel, R.drawable.icon_item_del_nor);
        }
        // The boolean of setGone means visible, so checked-in rows hide the selection icon and
        // show the checkout tag, and other rows do the reverse.
        if(item.isCheckined()){
            helper.setGone(R.id.item_audio_sel,false);
            helper.setGone(R.id.item_audio_checkout_tag,true);
        }else{
            helper.setGone(R.id.item_audio_sel,true);
            helper.setGone(R.id.item_audio_checkout_tag,false);
        }
    }

}
