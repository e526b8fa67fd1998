/*
 * Lays out the view's text as a grid of equal-width cells, one character per cell, breaking lines
 * after a fixed count with no regard for words. A pre-draw listener runs layoutText before every
 * frame. That method measures once, sets the view height, and resets the baseline cursor that
 * onDraw then advances row by row.
 */
package com.briretra.qzzj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class AlignTextView extends TextView {
	// 位置相关信息
	private int left;
	/**
	 * Baseline cursor: layoutText resets it to 0 and onDraw adds one line height per row, so
	 * onDraw relies on layoutText having run just before it.
	 */
	private int top;
	private int right;
	private int bottom;

	private char[] chars;

	private float lineHeight;// 表示每一行的高度
	private float textSize;// 表示textview的字体的大小
	private float lineSpacing;// 表示两行之间的距离
	private float charWidth;// 表示每个字占的宽度
	private int charsPerLine;// 表示每一行大约有几个字
	private int lineCount;// 表示一共有几行

	/**
	 * Cleared after the first successful measurement and never set back, so later text or size
	 * changes are not remeasured.
	 */
	private boolean needsLayout = true;
	int maxLines;

	private ViewTreeObserver.OnPreDrawListener preDrawListener;

	public AlignTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlignTextView(Context context) {
		this(context, null, 0);
	}

	public AlignTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewTreeObserver vto = getViewTreeObserver();
		preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				layoutText();
				return true;
			}
		};
		vto.addOnPreDrawListener(preDrawListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewTreeObserver vto = getViewTreeObserver();
		// Removing first keeps the listener registered only once, since the constructor already
		// added it.
		vto.removeOnPreDrawListener(preDrawListener);
		vto.addOnPreDrawListener(preDrawListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		super.onDetachedFromWindow();
	}

	public void layoutText() {
		textSize = getTextSize();
		lineHeight = getLineHeight();
		left = 0;
		right = getWidth();
		top = 0;
		int width = right - left;

		String text = getText().toString();
		// A view not laid out yet (e.g. on a pager page not shown) has no width; it waits for one.
		if (!TextUtils.isEmpty(text) && needsLayout && width > 0) {
			chars = text.toCharArray();
			TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			tp.density = getResources().getDisplayMetrics().density;
			tp.setTextSize(textSize);
			// Cell width is one full-width character plus lineSpacing. Example: 28 px + 2 = 30 in
			// a 300 px view gives 10 characters per line; 23 characters give 2 full lines and 3
			// left over, so 3 lines.
			charWidth = tp.measureText("一") + lineSpacing;
			charsPerLine = (int) (width / charWidth);
			lineCount = chars.length / charsPerLine;
			if (chars.length % charsPerLine > 0)
				lineCount++;
			needsLayout = false;
			android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) getLayoutParams();
			// Height is the text lines plus two extra line heights, padding and margins: 3 lines
			// at 40 px with no padding or margins gives 200 px. The cast requires margin layout
			// parameters from the parent.
			int ss = (int) (lineCount * lineHeight + lineHeight * 2
					+ getPaddingBottom() + getPaddingTop()
					+ params.bottomMargin + params.topMargin);
			setHeight(ss);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bottom = getBottom();
		int row = lineCount;
		// A maxLines of 0 means no cap.
		if (maxLines != 0 && row > maxLines) {
			row = maxLines;
		}
		for (int i = 0; i < row; i++) {
			try {
				int start = 0;
				int length = chars.length;
				int x = left;
				start = i * charsPerLine;
				int end = start + charsPerLine;
				// The last row stops at the end of the text instead of filling a full row.
				if (end > length)
					top += lineHeight;
				else {
					length = end;
					top += lineHeight;
				}
				for (int j = start; j < length; j++) {
					String s = String.valueOf(chars[j]);
					canvas.drawText(s, x, top, getPaint());
					x += charWidth;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setLineSpacingExtra(int line) {
		lineSpacing = line;
	}

	@Override
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

}
