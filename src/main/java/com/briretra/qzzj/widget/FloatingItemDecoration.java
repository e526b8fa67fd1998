/*
 * Decorates a vertical RecyclerView: every item whose position is a key in sectionTitles gets a
 * colored header bar with its title above it, and every other item gets a thin divider above it.
 * getItemOffsets reserves that gap above each item, onDraw paints headers and dividers into the
 * gaps, and onDrawOver pins the title of the section holding the first visible item to the top,
 * pushing it up as the next section's header arrives. setSectionTitles and setHeaderHeight supply
 * the state that all three read on each layout and draw pass.
 */
package com.briretra.qzzj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.R;

import java.util.HashMap;
import java.util.Map;

import app.util.DensityUtils;

/**
 * 悬停item
 * 带分割线
 */
public class FloatingItemDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Converted from dp to pixels in the constructor; also the gap reserved above non-header
     * items.
     */
    private int dividerHeight;//分割线高度
    private int dividerPadding; // 分隔线两边padding
    private Paint textPaint;
    private Paint headerPaint;
    private Context context;
    /**
     * Pixel height of the header gap; it stays 0 until setHeaderHeight is called, in which case
     * header items get no space.
     */
    private int headerHeight;
    /**
     * Derived from font metrics in initPaints and used to centre the title vertically in a header.
     */
    private float textBaseline;
    private float textHeight;
    /**
     * 26dp removed from the right edge of both headers and dividers.
     */
    private int textRightMargin;
    private boolean sticky = true; // 标题悬停
    private Drawable divider; // 分隔线

    /**
     * Raw Map, so values are cast to String when read; keys are boxed Integer positions, matched
     * by autoboxing the int positions passed to containsKey.
     */
    private Map sectionTitles = new HashMap();// key为该item下标value是显示在header中的文本

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};


    public FloatingItemDecoration(Context context,int dividerColor,float dividerPadding,float dividerHeight)
    {
        // The divider is a plain color fill; padding and height arrive in dp and are converted to
        // pixels.
        divider = new ColorDrawable(dividerColor);
        this.dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dividerPadding, context.getResources().getDisplayMetrics());
        this.dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dividerHeight, context.getResources().getDisplayMetrics());
        initPaints(context);
    }
    /**
     * 根据位置找出距离其向上最近的分组标题, 以便它可能悬停在那一顶部.
     */
    private String findTitleAt(int position) {
        // Walks back from position until it reaches a key, so an item takes the title of the
        // nearest section start at or above it. E.g. with titles at 0 and 5, position 3 gives the
        // title at 0 and position 7 the title at 5. A start before any key returns null.
        while (position >= 0) {
            if (sectionTitles.containsKey(position)) {
                return (String) sectionTitles.get(position);
            }
            position--;
        }
        return null;
    }


    private void initPaints(Context context)
    {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(size);// 12sp
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_font_333));
        // Metrics top is negative, so bottom minus top is the full text height, and bottom is the
        // descent below the baseline.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float top = metrics.top;
        float bottom = metrics.bottom;
        textHeight = bottom - top;
        textBaseline = bottom;
        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);
        headerPaint.setColor(ContextCompat.getColor(context, R.color.color_bg_f4f6f8));
        textRightMargin = DensityUtils.dpToPx(context, 26);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The item's adapter position decides whether a header-sized or divider-sized gap is
        // reserved above it.
        int pos = parent.getChildViewHolder(view).getAdapterPosition();
        if (sectionTitles.containsKey(pos)) {
            outRect.set(0, headerHeight, 0, 0);
        } else {

            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    public void setSectionTitles(Map title) {
        // Entries are copied into the internal map, so later changes to the caller's map are not
        // seen; nothing here requests a relayout.
        sectionTitles.clear();
        sectionTitles.putAll(title);
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        drawVertical(canvas, parent);
    }

    private void drawVertical(Canvas canvas, RecyclerView parent)
    {
        // Headers and dividers span from the left padding to the right padding minus
        // textRightMargin.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight() - textRightMargin;
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            if (sectionTitles.containsKey(params.getViewLayoutPosition())) {
                // 会在对应的章节块 顶部处绘制出一个标题栏
                int top = child.getTop() - params.topMargin - headerHeight;
                int bottom = top + headerHeight;
                // left, top, right, bottom
                canvas.drawRect(left, top, right, bottom, headerPaint);
                float posX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        15, context.getResources().getDisplayMetrics());
                // Centres the text box in the bar. E.g. bottom 100, headerHeight 40, textHeight
                // 16, textBaseline 4: the baseline is 100 - 12 - 4 = 84, so the text spans 72 to
                // 88 inside a bar from 60 to 100.
                float posY = bottom
                        - (headerHeight - textHeight) / 2 - textBaseline;
                canvas.drawText((String)sectionTitles.get(params.getViewLayoutPosition()), posX,
                        posY, textPaint);
            } else {
                // 正常绘制分隔线
                int top = child.getTop() - params.topMargin - dividerHeight;
                int bottom = top + dividerHeight;
                divider.setBounds(left, top,
                        right, bottom);
                divider.draw(canvas);
            }
        }
    }


    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state){
        super.onDrawOver(canvas, parent, state);
        if (!sticky) {
            return;
        }
        // Casts to LinearLayoutManager, so any other layout manager throws ClassCastException
        // here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent
                .getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight() - textRightMargin;
        int top = parent.getPaddingTop();
        int bottom = top + headerHeight;
        // Title of the section holding the first visible item; nothing is pinned when no section
        // starts at or before it.
        String title = findTitleAt(pos);
        if(TextUtils.isEmpty(title)) {
            return;
        }

        boolean flag = false;
        // When the next item starts a different section, the first visible item is its section's
        // last item. Once that item's bottom rises above headerHeight, the canvas is shifted up by
        // the overlap so the incoming header pushes the pinned one out. E.g. headerHeight 40 and
        // child bottom 25 give a translate of -15.
        if (findTitleAt(pos + 1) != null
                && !title.equals(findTitleAt(pos + 1))) {
            // 压住上面的标签
            View child = parent.findViewHolderForAdapterPosition(pos).itemView;
            if (child.getTop() + child.getMeasuredHeight() < headerHeight) {
                canvas.save();

                int saveTop = child.getTop() + child.getMeasuredHeight() - headerHeight;
                canvas.translate(0,saveTop);

                flag = true;
            }
        }

        canvas.drawRect(left, top, right, bottom, headerPaint);
        float posX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, context.getResources().getDisplayMetrics());
        float posY = bottom - (headerHeight - textHeight) / 2 - textBaseline;
        canvas.drawText(title, posX, posY, textPaint);
        // Restores only when save was called above, keeping save and restore paired.
        if (flag) {
            canvas.restore();
        }
    }
}
