/*
 * Keeps an ascending list of cut positions, along with a zoom level and start, end and scroll
 * offset values that each zoom step doubles or halves. Zoom calls adjust those positions around
 * the view's horizontal centre and request a redraw, while drawing itself only fills the
 * background. Touch events pass to a pinch detector and a fling detector, and the view claims
 * every touch stream.
 */
package com.briretra.qzzj.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.briretra.qzzj.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.AppLog;

/**
 * 波形裁切视图，保存裁切点并支持缩放级别
 */
public class WaveformSplitView extends View {
    public interface Listener {
    }
    private int[] frameOffsets;
    private double[][] frameGains;
    private int[] frameCounts;
    private int offset;	// 偏移值
    private int playback;
    private float pixelScale;
    private double scaleRatio=0.6;
    /**
     * Raw list of Integer values kept in ascending order. setCutPostion is the only method here
     * that adds to it, and getCutPoint returns the list itself, so edits by a caller change what
     * this view holds.
     */
    private List cutPoints=new ArrayList<Integer>();
    private int start;	// 0
    private int end;
    private float scaleStartSpan; //放大缩小
    private Paint unselectedPaint;
    private Paint cutBgPaint;
    private Paint borderPaint;
    private Paint linePaint;
    private Paint playLinePaint;    //播放线条
    private Paint whitePaint;
    private Paint fontPaint;
    /**
     * Lower numbers are closer zoom: going from level n to n - 1 doubles every position. Valid
     * levels run from 0 to maxZoomLevel - 1.
     */
    private int zoomLevel;
    private int maxZoomLevel;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private boolean touchActive; 
    public WaveformSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false); 
        Resources resources = getResources();
        gestureDetector = new GestureDetector(
            context,
            new GestureDetector.SimpleOnGestureListener() {
                // Returning true marks the fling as handled, which makes onTouchEvent return
                // early.
                public boolean onFling(
                    MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    // 监听器未被保存，此处总为空
                    return true;
                }
            }
        );

        whitePaint = new Paint();
        whitePaint.setAntiAlias(false);
        whitePaint.setColor(resources.getColor(R.color.white));

        fontPaint = new Paint();
        fontPaint.setAntiAlias(false);
        fontPaint.setColor(resources.getColor(R.color.color_font_1cff5b));

        unselectedPaint = new Paint();
        unselectedPaint.setAntiAlias(false);
        unselectedPaint.setColor(resources.getColor(R.color.waveform_unselected));
        cutBgPaint= new Paint();
        cutBgPaint.setAntiAlias(false);
        cutBgPaint.setColor(resources.getColor(R.color.waveform_cut_bg));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4.0f);
        borderPaint.setPathEffect(new DashPathEffect(new float[] { 3.0f, 2.0f }, 0.0f));
        borderPaint.setColor(resources.getColor(R.color.selection_border_red));
        
        playLinePaint = new Paint();
        playLinePaint.setAntiAlias(false);
        playLinePaint.setColor(resources.getColor(R.color.waveform_play_line));

        linePaint = new Paint();
        linePaint.setAntiAlias(false);
        linePaint.setColor(resources.getColor(R.color.white));
        scaleGestureDetector = new ScaleGestureDetector(
            context,
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                public boolean onScaleBegin(ScaleGestureDetector d) {
                    Log.v("Ringdroid", "ScaleBegin " + d.getCurrentSpanX());
                    // Span at the start of the gesture; onScale measures growth against it.
                    scaleStartSpan = Math.abs(d.getCurrentSpanX());
                    return true;
                }
                public boolean onScale(ScaleGestureDetector d) {
                    float scale = Math.abs(d.getCurrentSpanX());
                    Log.v("Ringdroid", "Scale " + (scale - scaleStartSpan));
                    // A change of more than 40 px in either direction counts as a pinch. Every
                    // branch returns true, which tells the detector the event was consumed.
                    if (scale - scaleStartSpan > 40) {
                        return true;
                    }else if (scale - scaleStartSpan < -40) {
                        return true;
                    }
                    return true;
                }
                public void onScaleEnd(ScaleGestureDetector d) {
                    Log.v("Ringdroid", "ScaleEnd " + d.getCurrentSpanX());
                }
            }
        );

        frameCounts = null;
        frameGains = null;
        frameOffsets = null;
        offset = 0;
        playback = -1;
        start = 0;
        end = 0;
        pixelScale = 1.0f;
        touchActive = false;
    }

    public boolean canZoomIn() {
        return (zoomLevel > 0);
    }

    public void zoomIn() {
        if (canZoomIn()) {
            zoomLevel--;
            start *= 2;
            end *= 2;
            frameOffsets = null;
            // Keeps the content under the horizontal centre in place. With width 400 and offset
            // 100, (100 + 200) * 2 - 200 gives 400, so the content pixel at 300 moves to 600 and
            // still shows at screen x 200.
            offset = offset + getMeasuredWidth()/2;
            offset *= 2;
            offset -= getMeasuredWidth()/2;
            // Clamped so the view never scrolls before the start.
            if (offset < 0)
                offset = 0;
            invalidate();
        }
    }

    public boolean canZoomOut() {
        return (zoomLevel < maxZoomLevel - 1);
    }
    public void zoomOut() {
        if (canZoomOut()) {
            zoomLevel++;
            start /= 2;
            end /= 2;
            // Same centre-preserving rescale with integer halving. With width 400 and offset 100,
            // (100 + 200) / 2 - 200 = -50, which the clamp below turns into 0.
            offset = offset + getMeasuredWidth()/2;
            offset /= 2;
            offset -= getMeasuredWidth()/2;
            if (offset < 0)
                offset = 0;
            frameOffsets = null;
            invalidate();
        }
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Steps one level at a time so positions are rescaled at each step. The target must lie within
     * 0 to maxZoomLevel - 1. Otherwise the level stops at the nearest one that can be reached.
     */
    public void setZoomLevel(int zoomLevel) {
        while (this.zoomLevel > zoomLevel && canZoomIn()) {
            zoomIn();
        }
        while (this.zoomLevel < zoomLevel && canZoomOut()) {
            zoomOut();
        }
    }

    public List<Integer> getCutPoint() {
        return this.cutPoints;
    }
    
    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getOffset() {
        return offset;
    }

    // 监听器不被保存
    public void setListener(Listener listener) {
    }

    public void setPlayback(int pos) {
        playback = pos;
    }

    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.waveform_cut_bg));
    }
   
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // The scale detector sees every event before the fling detector can end handling early.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // 触摸事件需交给监听器，而监听器总为空
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	event.getX();
        	break;
        case MotionEvent.ACTION_MOVE:
            event.getX();
            break;
        case MotionEvent.ACTION_UP:
            event.getX();
            break;
        }
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

	public void setCutPostion(int position) {
		//点击位置
		int index=cutPoints.size();
		for (int i = 0; i < cutPoints.size(); i++) {
			// Strictly greater, so an equal position goes after its duplicates. Example: adding
			// 200 to [100, 300] inserts at index 1; adding 300 next lands at index 3, after the
			// existing 300.
			if(((Integer)cutPoints.get(i))>position){
				//第一个更大的点
				index=i;break;
			}
		}
		cutPoints.add(index, position);
		invalidate();
		// Logs every point after each insertion.
		Iterator iterator=cutPoints.iterator();
		while(iterator.hasNext())
		AppLog.info("点的集合=="+(Integer)iterator.next());
	}

}
