/*
 * Holds a zoom level with start, end and scroll offset positions that each zoom step doubles or
 * halves around the view's horizontal centre. It also keeps a replace-mode start and a playback
 * position that are set from outside. Drawing fills the whole view with the overlay colour. Touch
 * events go first to a pinch detector, then to a fling detector, and only then to the view's own
 * action handling.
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

import audio.SoundFile;

/**
 * WaveformView is an Android view for an audio waveform with several
 * zoom levels.
 */
public class WaveformView extends View {
    public interface Listener {
    }
    
    private boolean touchActive = false;
    private boolean replaceMode = false;
    private boolean replaceStatus = false;
    private double scaleRatio=0.6;

    private int[] frameCounts;
    private double[][] frameGains;
    private int[] frameOffsets;
    private int offset;	// 偏移值
    private int playback;
    private float pixelScale;
    
    private int start;	// 0
    private int end;

    private float scaleStartSpan; //放大缩小
    private final Paint whitePaint;
    private Paint fontPaint;
    private Paint unselectedPaint;
    private Paint overlayPaint;
    private Paint selectionPaint;
    private Paint playLinePaint;
    private Paint gridPaint;
    private Paint timecodePaint;
    /**
     * A smaller level means a closer view; each step down doubles start, end and offset.
     */
    private int zoomLevel;
    private int maxZoomLevel;
    private boolean ready;
    
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    
    private Paint redPaint;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Non-focusable, so key focus skips this view.
        setFocusable(false); 
        Resources resources = getResources();

        gestureDetector = new GestureDetector(
            context,
            new GestureDetector.SimpleOnGestureListener() {
                public boolean onFling(
                    MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    // 监听器未被保存，此处总为空
                    throw new NullPointerException();
                }
            }
        );

        // Of all the paints built here, only the selection border and the timecode text are
        // anti-aliased; the rest draw with hard pixel edges.
        whitePaint = new Paint();
        whitePaint.setAntiAlias(false);
        whitePaint.setColor(resources.getColor(R.color.white));

        gridPaint = new Paint();
        gridPaint.setAntiAlias(false);
        gridPaint.setColor(resources.getColor(R.color.grid_line));
        
        fontPaint = new Paint();
        fontPaint.setAntiAlias(false);
        fontPaint.setColor(resources.getColor(R.color.color_font_1cff5b));

        unselectedPaint = new Paint();
        unselectedPaint.setAntiAlias(false);

        redPaint = new Paint();
        redPaint.setAntiAlias(false);
        redPaint.setStrokeWidth(2f);
        redPaint.setColor(resources.getColor(R.color.red_btn_bg_color));

        
        unselectedPaint.setColor(resources.getColor(R.color.waveform_unselected));

        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(false);
        overlayPaint.setColor(resources.getColor(R.color.waveform_unselected_bkgnd_overlay) );

        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        selectionPaint.setStrokeWidth(1.5f);
        // Dash pattern of 3 px drawn and 2 px gap from phase 0, stroked 1.5 px wide.
        selectionPaint.setPathEffect(new DashPathEffect(new float[] { 3.0f, 2.0f }, 0.0f));
        selectionPaint.setColor(resources.getColor(R.color.selection_border));

        playLinePaint = new Paint();
        playLinePaint.setAntiAlias(false);
        playLinePaint.setStrokeWidth(2f);
        playLinePaint.setColor(resources.getColor(R.color.waveform_play_line));

        timecodePaint = new Paint();
        timecodePaint.setTextSize(9f);
        timecodePaint.setAntiAlias(true);
        timecodePaint.setColor(resources.getColor(R.color.timecode));
        // Shadow of radius 2, offset one pixel right and one down, behind the 9 px timecode text.
        timecodePaint.setShadowLayer(2, 1, 1, resources.getColor(R.color.timecode_shadow));

        scaleGestureDetector = new ScaleGestureDetector(
            context,
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                public boolean onScaleBegin(ScaleGestureDetector d) { 
                    Log.v("Ringdroid", "ScaleBegin " + d.getCurrentSpanX()); 
                    // Span when the pinch starts; onScale compares later spans with it against a
                    // 40 px threshold in each direction.
                    scaleStartSpan = Math.abs(d.getCurrentSpanX());      
                    return true; 
                }
                public boolean onScale(ScaleGestureDetector d) { 
                    float scale = Math.abs(d.getCurrentSpanX()); 
                    Log.v("Ringdroid", "Scale " + (scale - scaleStartSpan));
                    if (scale - scaleStartSpan > 40){ 
                        throw new NullPointerException();
                    }else if (scale - scaleStartSpan < -40) { 
                        throw new NullPointerException();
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
        ready = false;
    }

    public boolean canZoomIn() {
        return (zoomLevel > 0);
    }

    public void zoomIn() {
        if (canZoomIn()) {
            zoomLevel--;
            start *= 2;
            end *= 2;
            // frameOffsets is cleared on every level change, in both directions.
            frameOffsets = null;
            // Centre-preserving rescale: the content pixel under the middle of the view stays
            // there after the step. With width 600 and offset 50, (50 + 300) * 2 - 300 = 400, and
            // content at 350 moves to 700, still at screen x 300.
            offset = offset + getMeasuredWidth()/2;
            offset *= 2;
            offset -= getMeasuredWidth()/2;
            if (offset < 0)
                offset = 0;
            invalidate();
        }
    }

    public boolean canZoomOut() {
        // The highest valid level is maxZoomLevel - 1, which matches the range setZoomLevel
        // accepts.
        return (zoomLevel < maxZoomLevel - 1);
    }

    public void zoomOut() {
        if (canZoomOut()) {
            zoomLevel++;
            start /= 2;
            end /= 2;
            offset = offset + getMeasuredWidth()/2;
            // Integer division drops the remainder: width 600 and offset 50 give 350 / 2 - 300 =
            // -125, which the clamp turns into 0.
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
     * Moves one level per call so each step rescales the positions. The target must be between 0
     * and maxZoomLevel - 1. Otherwise the level stops at the nearest one that can be reached.
     */
    public void setZoomLevel(int zoomLevel) {
        while (this.zoomLevel > zoomLevel && canZoomIn()) {
            zoomIn();
        }
        while (this.zoomLevel < zoomLevel && canZoomOut()) {
            zoomOut();
        }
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

    public void setTouch(boolean touchActive) {
        this.touchActive = touchActive;
	}
    
    // 声音文件不被保存，调用即失败
    public void setSoundFile(SoundFile soundFile) {
        throw new NullPointerException();
    }

    
    /**
     * 设置替换模式的起始位置
     *
     * @param currentOffset 起始位置
     */
    public void setReplaceModeOffset(int currentOffset) {
        // Writes start directly with no rescale, so the value must already be in the units of the
        // current zoom level. Later zoom steps then double or halve it like any other start value.
        start=currentOffset;
    }
    

    public void setReplaceStatus(boolean replaceSt){
    	this.replaceStatus=replaceSt;
    }

    /**
     * Stores the playback position; the constructor's -1 is its starting value.
     */
    public void setPlayback(int pos) {
        playback = pos;
    }

    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paints the overlay colour over the full canvas, and nothing else is drawn.
        canvas.drawColor(getResources().getColor(R.color.waveform_unselected_bkgnd_overlay) );
    }
   
    
    public boolean onTouchEvent(MotionEvent event) {
    	// Every event reaches the scale detector, whether or not the fling detector then claims
    	// it.
    	scaleGestureDetector.onTouchEvent(event);
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        
        // 触摸事件需交给监听器，而监听器总为空
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	event.getX();
        	throw new NullPointerException();
        case MotionEvent.ACTION_MOVE:
            event.getX();
            throw new NullPointerException();
        case MotionEvent.ACTION_UP:
            throw new NullPointerException();
        }
        // Actions other than down, move and up, such as pointer or cancel events, reach this line
        // and are still claimed.
        return true;
    }

    
}
