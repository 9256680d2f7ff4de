/*
 * Press-and-hold record button that draws its own rounded, outlined background and turns touch
 * gestures into RecorderListener callbacks. A touch down asks the listener to start with a newly
 * generated file name, and only a true answer moves the state from IDLE to RECODING. While the
 * finger moves, its upward distance from the press point switches between RECODING and
 * CANCEL_TRIGGERED. Lifting or cancelling the touch then reports a completed take, a too-short
 * take or a cancel. The pressed flag, set on every event, chooses the colours for the next draw.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivik.m.ResStyles;
import com.calvivik.m.customer.helper.DisplayUtils;

public class RecorderView extends LinearLayout implements View.OnTouchListener{

    /**
     * 录音结果监听
     */
    public interface RecorderListener{
        /**
         * 开始录音
         * @param filename 文件路径
         * @return 为true时进入录音状态
         */
        boolean onRecordStart(String filename);

        /**
         * 录音超过1秒后用户松手，结束录音
         * @param filename 文件路径
         * @return 为true时回到空闲状态
         */
        boolean onRecordComplete(String filename);

        /**
         * 用户手动结束录音
         * @param filename 文件路径
         * @param gesture 0为录音时间过短，1为上滑后取消，2为触摸事件被取消
         * @return 为true时回到空闲状态
         */

        boolean onRecordFinish(String filename, int gesture);

        /**
         * 用户恢复录音
         * @param filename 文件路径
         */
        void onRecordResume(String filename);

        /**
         * 用户上滑，录音挂起，在上滑距离小于某一阀值时会调用 onRecordResume
         * @param filename 文件路径
         */
        void onRecordCancelPending(String filename);
    }


    /**
     * 录音状态
     */
    private static enum RecordState{
        IDLE, RECODING, CANCEL_TRIGGERED
    };

    /**
     * Changed only by onTouch and updateCancelState; it stays IDLE when no listener is set or
     * onRecordStart returns false, so move and up events then only update the pressed look.
     */
    private RecordState state = RecordState.IDLE;

    private RecorderListener listener;

    /**
     * Produced on each touch down with a listener set and passed unchanged to every callback of
     * that gesture; null until the first such press.
     */
    private String fileName;

    private boolean pressed = false;

    private int pressedFillColor = 0xffcfcfcf;
    private int normalFillColor = 0xffefefef;
    private int pressedStrokeColor = 0xffeeeeee;
    private int normalStrokeColor = 0xffeeeeee;

    private int fillColor = 0;
    private int strokeColor = 0;

    private Paint mPaint;
    private RectF mRectF;
    private RectF strokeRect;


    /**
     * Negative means no attribute gave a radius; parseAttributes runs before init in the attribute
     * constructors, so init falls back to 4dp only when the attribute was absent.
     */
    private int cornerRadius = -1;

    /**
     * Raw screen coordinates, so the distance is not shifted if the view itself moves during the
     * gesture.
     */
    private float downY, currentY;
    /**
     * Set in init to 100dp in pixels, e.g. at density 2.625 it is (int)(262.5 + 0.5) = 263.
     */
    private int cancelDistance = 0;

    /**
     * Wall-clock milliseconds of the accepted touch down, compared against 1000 ms on lift; reset
     * to 0 after every lift.
     */
    private long startTime;

    public RecorderView(Context context) {
        super(context);
        init();
    }


    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
        init();
    }

    public RecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
        init();
    }

    private void init(){
        mPaint = new Paint();
        mRectF = new RectF();
        strokeRect = new RectF();

        if (cornerRadius < 0){
            cornerRadius = DisplayUtils.dip2px(getContext(), 4);
        }
        this.setOnTouchListener(this);
        // A layout skips onDraw by default; the button draws its own fill and stroke.
        setWillNotDraw(false);
        cancelDistance = dp2px(getContext(), 100);

        mPaint.setColor(0xff000000);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(sp2px(getContext(), 20));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void parseAttributes(Context context, AttributeSet attrs){
        if (attrs == null){
            return;
        }

        // Only attribute index 0 is read, as the corner radius in pixels; recycle returns the
        // TypedArray afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResStyles.Styleable.RecorderView);

        int count = typedArray.getIndexCount();
        int value;
        for (int i = 0; i < count; i++){
            value = typedArray.getIndex(i);
            switch (value) {
                case 0:
                    cornerRadius = typedArray.getDimensionPixelSize(value, DisplayUtils.dip2px(getContext(), 4));
                    break;
                default:
                    break;
            }
        }

        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mRectF.left = 0;
        mRectF.top = 0;
        mRectF.right = w;
        mRectF.bottom = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawButton(canvas);
    }

    /**
     * Fill and outline share one Paint, so colour, style and width are set again before each pass.
     */
    private void drawButton(Canvas canvas){
        //背景
        if (pressed){
            fillColor = pressedFillColor;
            strokeColor = pressedStrokeColor;
        }else{
            fillColor = normalFillColor;
            strokeColor = normalStrokeColor;
        }



        mPaint.setColor(fillColor);
        mPaint.setStyle(Paint.Style.FILL);

        canvas.drawRoundRect(mRectF, cornerRadius, cornerRadius, mPaint);

        mPaint.setColor(strokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);

        // A 2px stroke is centred on its path, so the 1px inset keeps the whole outline inside the
        // view bounds.
        strokeRect.left = mRectF.left + 1;
        strokeRect.top = mRectF.top + 1;
        strokeRect.right = mRectF.right - 1;
        strokeRect.bottom = mRectF.bottom - 1;

        canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, mPaint);
    }

    public void setOnRecoderClickListener(RecorderListener onRecoderClickListener){
        listener = onRecoderClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;

                if (listener != null){
                    fileName = TapeRecorder.generateRecordFileName();
                    if (listener.onRecordStart(fileName)){
                        state = RecordState.RECODING;
                        currentY = downY = event.getRawY();
                        startTime = System.currentTimeMillis();
                    }
                }

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                pressed = true;
                currentY = event.getRawY();
                updateCancelState(downY, currentY);
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                if (listener != null){
                    switch (state) {
                        case RECODING:
                            // Example: a press accepted at t=10000 and lifted at t=11200 gives
                            // 1200 > 1000 and completes; lifting at t=10800 reports gesture 0
                            // instead.
                            if (System.currentTimeMillis() - startTime > 1000){
                                if (listener.onRecordComplete(fileName)){
                                    // If onRecordComplete returns false the state stays RECODING.
                                    state = RecordState.IDLE;
                                }
                            }else{
                                listener.onRecordFinish(fileName, 0);
                                // Returns to IDLE whatever onRecordFinish answers here.
                                state = RecordState.IDLE;
                            }
                            break;

                        // Reached when the finger is lifted while still more than cancelDistance
                        // above the press point.
                        case CANCEL_TRIGGERED:
                            //取消录音
                            if (listener.onRecordFinish(fileName, 1)){
                                state = RecordState.IDLE;
                            }
                            break;
                    }
                }
                startTime = 0;
                invalidate();
                break;
            // The listener hears gesture 2 whatever the current state, including IDLE.
            case MotionEvent.ACTION_CANCEL:
                //cancle record
                pressed = false;

                if (listener != null){
                    if (listener.onRecordFinish(fileName, 2)){
                        state = RecordState.IDLE;
                    }
                }

                invalidate();

                break;
        }
        // Consuming every event, even after a refused start, keeps move, up and cancel events
        // coming to this listener.
        return true;
    }

    /**
     * Screen Y grows downwards, so startY minus moveY is the upward distance: a press at 1500
     * moved to 1150 is 350px, beyond a 263px threshold, and sets CANCEL_TRIGGERED; sliding back to
     * 1300 (200px) resumes. Each callback fires once per crossing because repeated moves find the
     * state already changed.
     */
    private void updateCancelState(float startY, float moveY){
        if (startY - moveY > cancelDistance){
            if (state == RecordState.RECODING){
                state = RecordState.CANCEL_TRIGGERED;

                if (listener != null){
                    listener.onRecordCancelPending(fileName);
                }
            }
        }else{
            if (state == RecordState.CANCEL_TRIGGERED){
                state = RecordState.RECODING;
                if (listener != null){
                    listener.onRecordResume(fileName);
                }
            }
        }
    }

    /**
     * sp转px
     * @param spValue spValue
     * @return int
     */
    private int sp2px(Context context , float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel; 20sp at scaledDensity 2.75
        // gives 55.5, so 55.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * dp转px
     * @param context 上下文
     * @param dpValue dpValue
     * @return int
     */
    private int dp2px(Context context , float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
