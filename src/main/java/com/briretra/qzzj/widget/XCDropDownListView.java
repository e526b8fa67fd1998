package com.briretra.qzzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chosen item; a tap drops down the list of items, and picking one shows it and tells
 * the listener.
 */
public class XCDropDownListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    private final TextView selectedView;
    private final List<String> items = new ArrayList<>();
    private OnItemClickListener listener;

    public XCDropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        selectedView = new TextView(context);
        selectedView.setCompoundDrawablePadding(8);
        addView(selectedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> showList());
    }

    public void setData(List<String> data, String selected) {
        items.clear();
        items.addAll(data);
        selectedView.setText(selected + " ▾");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void showList() {
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            String item = items.get(position);
            selectedView.setText(item + " ▾");
            popup.dismiss();
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
        popup.show();
    }
}
