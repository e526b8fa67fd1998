/*
 * Binds ContactsInfo entries to item_phone_contact rows with a name, an avatar text from
 * getNameLastStr and a background from getPhoto. A divider line is shown only when the previous
 * item has the same letter. When a keyword has been set through setKeyword, the name is redrawn
 * with that keyword highlighted in blue.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.ContactsInfo;

import java.util.List;

import app.util.StringUtils;

import util.KeywordHighlighter;

public class ContactAdapter extends BaseQuickAdapter<ContactsInfo, BaseViewHolder> {

    /**
     * Empty by default, which leaves names plain. setKeyword triggers no refresh, so rows already
     * bound keep their old text until they are rebound.
     */
    private String keyword="";

    public ContactAdapter(List data) {
        super(R.layout.item_phone_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ContactsInfo contact) {

        int pos = baseViewHolder.getLayoutPosition();
        View mLineView = baseViewHolder.getView(R.id.item_line);
        TextView nameTextView = baseViewHolder.getView(R.id.item_name);
        baseViewHolder.setText(R.id.item_name, contact.getName())
                .setText(R.id.item_avatar, contact.getNameLastStr())
                .setBackgroundRes(R.id.item_avatar, contact.getPhoto());

        //与上一项同一字母分组时显示分割线
        if (pos != 0) {
            // The item above is read from mData at pos-1, and its letter is compared with this
            // one. A null letter there would throw from equals.
            String lastLetter = mData.get(pos-1).getLetter();
            if (lastLetter.equals(contact.getLetter())) {
                mLineView.setVisibility(View.VISIBLE);
            } else {
                mLineView.setVisibility(View.GONE);
            }
        } else {
            mLineView.setVisibility(View.GONE);
        }
        if (contact.getName() != null && contact.getName().length() > 0) {
            if(!StringUtils.isEmpty(keyword)){
                // Only runs for a non-empty name and keyword. Otherwise the plain name set above
                // stays in place.
                nameTextView.setText(KeywordHighlighter.highlight(Color.parseColor("#007aff"),contact.getName(),keyword));
            }

        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
