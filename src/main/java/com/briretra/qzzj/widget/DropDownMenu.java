/*
 * Builds a vertical bar with two tappable tabs (sift and sort) and two balance labels, above a
 * content frame that stacks the caller's content view, a dimming mask and a popup panel container.
 * The constructor reads styled attributes, inflates the top bar and adds the empty content frame.
 * setupMenu has to run before any tab is tapped, because selectTab and dismissMenu dereference the
 * mask and popup container it creates. selectedIndex records which popup panel is open, with -1
 * for none, and the siftChosen/sortChosen flags, set from outside, decide how each tab looks once
 * the popup closes.
 */
package com.briretra.qzzj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.user.User;

import java.util.List;

import app.capture.AppState;
import app.util.DensityUtils;
import app.util.FileManager;

/**
 * 下拉列表菜单栏
 */

public class DropDownMenu extends LinearLayout {

    private TextView tv_sift;
    private TextView tv_sort;
    private TextView tv_balance_coin;
    private TextView tv_balance_rate;
    /**
     * Filled by setupMenu: index 0 holds the caller's content, index 1 the mask and index 2 the
     * popup container, so the mask and popup draw over the content.
     */
    private FrameLayout contentRoot;
    private ImageView iv_sift;
    private ImageView iv_sort;
    /**
     * Created in setupMenu; child i is the i-th panel passed in, so tab index 0 shows child 0 and
     * tab index 1 shows child 1.
     */
    private FrameLayout popupContainer;
    private View maskView;
    private Context context;

    /**
     * -1 means no popup is open; selectTab reads it to decide whether to animate the popup in, and
     * dismissMenu reads it to decide whether there is anything to close.
     */
    private int selectedIndex = -1; // 当前选项下标
    private int selectedIconRes, normalIconRes; // 选项图标
    private int normalColor = -0x333334, selectedColor = 0xff890c85, textColor = 0xff111111, maskColor = 0x88888888; // 选项未选中 选项选中 文字颜色
    private int textSize = 14; // 文字大小
    /**
     * Multiplied by the screen height in setupMenu, e.g. 0.5 on a 1920-pixel-tall screen gives a
     * 960-pixel popup container.
     */
    private float menuHeightRatio = 0.5f; // 弹出菜单高度
    /**
     * Only dismissMenu reads these, to keep a tab drawn in the selected color after the popup
     * closes.
     */
    private boolean siftChosen = false,sortChosen = false; // 选项是否选中

    /**
     * Builds the menu like the other constructors, with no attributes set, so defaults apply.
     */
    public DropDownMenu(Context context) {
        this(context,null);
    }
    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        // Indexes into the TypedArray are positional, so each one must match the attribute order
        // of R.styleable.DropDownMenu; absent attributes fall back to the field initialisers.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        typedArray.getColor(9, -0x333334);
        normalColor = typedArray.getColor(0, normalColor);
        selectedColor = typedArray.getColor(7, selectedColor);
        textColor = typedArray.getColor(8, textColor);
        typedArray.getColor(2, -1);
        maskColor = typedArray.getColor(1, maskColor);
        textSize = typedArray.getDimensionPixelSize(5, textSize);
        selectedIconRes = typedArray.getResourceId(4, selectedIconRes);
        normalIconRes = typedArray.getResourceId(6, normalIconRes);
        menuHeightRatio = typedArray.getFloat(3, menuHeightRatio); // 菜单高度

        // Recycled only after every attribute read, since the array must not be read once
        // recycled.
        typedArray.recycle();
        // The top bar is added before contentRoot, so in this vertical layout it sits above the
        // content.
        inflateTopBar(context);

        //content
        contentRoot = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentRoot.setLayoutParams(layoutParams);
        addView(contentRoot);
    }


    /**
     * 初始化顶部视图
     */
    private void inflateTopBar(Context context) {
        // Fixed 49dp bar height; it is set explicitly because the layout is inflated with a null
        // parent and so carries no layout params of its own.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(49));
        View view = LayoutInflater.from(context).inflate(R.layout.menu_bill_top_layout,null);
        view.setLayoutParams(layoutParams);
        LinearLayout ll_sift = view.findViewById(R.id.menu_sift_layout);
        tv_sift = view.findViewById(R.id.menu_sift_text);
        iv_sift = view.findViewById(R.id.menu_sift_view);
        LinearLayout ll_sort = view.findViewById(R.id.menu_sort_layout);
        tv_sort = view.findViewById(R.id.menu_sort_text);
        iv_sort = view.findViewById(R.id.menu_sort_view);
        tv_balance_coin = view.findViewById(R.id.menu_balance_coin);
        tv_balance_rate = view.findViewById(R.id.menu_balance_rate);

        // The tab index passed here is also the popup child index used by selectTab, so 0 must
        // stay the sift tab and 1 the sort tab.
        ll_sift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        ll_sort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });

        addView(view);
    }

    /**
     * 更新状态
     */
    private void updateTabStates() {
        // Any index other than 0 is styled as sort selected; selectTab, the only caller, sets
        // selectedIndex to the tapped tab's index just before calling this.
        if(selectedIndex == 0){
            tv_sift.setTextColor(selectedColor);
            iv_sift.setImageResource(selectedIconRes);
            tv_sort.setTextColor(textColor);
            iv_sort.setImageResource(normalIconRes);
        }else{
            tv_sift.setTextColor(textColor);
            iv_sift.setImageResource(normalIconRes);
            tv_sort.setTextColor(selectedColor);
            iv_sort.setImageResource(selectedIconRes);
        }
    }


    /**
     * 设置选中的选项
     */
    private void selectTab(int index) {
        // Tapping the tab that is already open acts as a toggle and closes the popup.
        if (selectedIndex == index) {
            dismissMenu();
        } else {
            // Hides both panels before showing the chosen one; this needs setupMenu to have been
            // given at least two views.
            popupContainer.getChildAt(0).setVisibility(View.GONE);
            popupContainer.getChildAt(1).setVisibility(View.GONE);
            // The container and mask animate in only when nothing was open; switching from one tab
            // to the other just swaps panels without replaying the animation.
            if (selectedIndex == -1) {
                popupContainer.setVisibility(View.VISIBLE);
                popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                maskView.setVisibility(VISIBLE);
                maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
            }

            popupContainer.getChildAt(index).setVisibility(View.VISIBLE);
            selectedIndex = index;
            updateTabStates();
        }
    }


    /**
     * Does nothing when no popup is open. Otherwise restores each tab's look from its chosen flag,
     * hides the popup and mask with out animations and resets selectedIndex to -1. Called on a
     * mask tap, on a second tap of the open tab, or from outside.
     */
    public void dismissMenu() {
        if (selectedIndex != -1) {
            if (siftChosen){
                tv_sift.setTextColor(selectedColor);
                iv_sift.setImageResource(R.drawable.icon_bill_type_nor_blue);
            }else{
                tv_sift.setTextColor(textColor);
                iv_sift.setImageResource(normalIconRes);
            }
            if (sortChosen){
                tv_sort.setTextColor(selectedColor);
                iv_sort.setImageResource(R.drawable.icon_bill_type_nor_blue);
            }else{
                tv_sort.setTextColor(textColor);
                iv_sort.setImageResource(normalIconRes);
            }

            popupContainer.setVisibility(View.GONE);
            popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            selectedIndex = -1;
        }
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel, e.g. 49dp at density 1.5 gives
     * 73.5 + 0.5 = 74.
     */
    public int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * 传入view
     */
    public void setupMenu(List<View> ls, View content) {
        // Content is inserted at index 0 so the mask and popup added after it are drawn on top.
        contentRoot.addView(content, 0);
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenu();
            }
        });
        contentRoot.addView(maskView, 1);
        // The mask stays hidden until selectTab opens a popup, and a tap on it closes the menu.
        maskView.setVisibility(GONE);/// 弹出后显示
        // Clears whatever view already sits at index 2 so the new popup container can take that
        // slot.
        if (contentRoot.getChildAt(2) != null) {
            contentRoot.removeViewAt(2);
        }
        popupContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtils.getScreenSize(getContext()).y * menuHeightRatio));
        popupContainer.setLayoutParams(layoutParams);
        popupContainer.setVisibility(GONE);
        contentRoot.addView(popupContainer, 2);

        // Each panel keeps its list position, so list item 0 becomes the sift panel and item 1 the
        // sort panel; panels fill the width and wrap their height.
        for (int i = 0; i < ls.size(); i++) {
            ls.get(i).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupContainer.addView(ls.get(i), i);
        }
    }

    /**
     * 设置回显值
     */
    public void setBalances(int volume) {
        // With a user, the coin line shows AppState's volume through the bill_balance_coin string,
        // or a fixed zero text when that volume is 0, and the traffic line parses the user's
        // traffic as a long and formats it as a file size; a non-numeric traffic string makes
        // Long.parseLong throw. With no user, both lines show zero.
        User user = AppState.getInstance().getUser();
        if (user != null){
            if (AppState.getInstance().getVolume() == 0){
                tv_balance_coin.setText("取证币剩余：0.00币");
            }else{
                tv_balance_coin.setText(String.format(context.getString(R.string.bill_balance_coin), AppState.getInstance().getVolume()));
            }
            tv_balance_rate.setText(String.format(context.getString(R.string.bill_balance_rate), FileManager.formatFileSize(Long.parseLong(user.getTraffic()),0,false)));
        }else{
            tv_balance_coin.setText("取证币剩余：0.00币");
            tv_balance_rate.setText(String.format(context.getString(R.string.bill_balance_rate), "0.00"));
        }
    }

    /**
     * Only stores the flag; the tab's look changes at the next dismissMenu, not here.
     */
    public void setSiftHasChoose(boolean b) {
        siftChosen = b;
    }

    public void setSortHasChoose(boolean b) {
        sortChosen = b;
    }

}
