/*
 * Grid item decoration that sets left and right offsets per column from a fixed spacing, and adds
 * top spacing to every row after the first.
 */
package com.briretra.qzzj.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EvenItemDecoration(private val spacing: Int, private val spanCount: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * Integer division rounds dividedPadding down. With spacing 10 and spanCount 3, dividedPadding
     * is 13, and the columns get left/right offsets of 10/3, 7/6 and 4/9.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val totalPadding = (spanCount + 1) * spacing
        val dividedPadding = totalPadding / spanCount
        val column = position % spanCount
        outRect.left = spacing * (column + 1) - column * dividedPadding
        outRect.right = (column + 1) * dividedPadding - spacing * (column + 1)
        if (position >= spanCount) {
            outRect.top = spacing
        }
    }
}
