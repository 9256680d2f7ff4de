/*
 * A plain View whose measuring defers to View's default, plus three static helpers that read the
 * default display's width and height in pixels from the WindowManager. The constructor reads the
 * maxHeightView attributes and recycles the TypedArray without applying any of them.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.calvivik.m.R;

public class HeaderUnitView extends View {

    private static final int UNSET_VALUE = -1;// 默认值
    private static final int UNSET_SIZE = -1;
    private String titleText = "";
    private String subtitleText = "";


    public HeaderUnitView(Context context) {
        this(context, null);
    }

    public HeaderUnitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HeaderUnitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.maxHeightView);
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
            }// end switch
        }// end for
        typedArray.recycle();// reycle the typedArray.
    }


    /**
     * The height spec is rebuilt from its own mode and size, so super.onMeasure receives the
     * parent's height constraint unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specMode = MeasureSpec.getMode(heightMeasureSpec);
        final int specSize = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(specSize, specMode));

    }

    /**
     * Asks the WindowManager system service for the default display's height; getScreenWidth does
     * the same for the width.
     */
    public static int getScreenHeight(Context context) {
        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = WM.getDefaultDisplay();
        return display.getHeight();
    }

    public static int getScreenWidth(Context context) {
        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = WM.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * @param context
     * @param ma      ma[0] is width,ma[1] is height.
     */
    public static void getScreenSize(Context context, int[] ma) {
        // Writes into the caller's array rather than returning a new one, so ma must have at least
        // two elements or this throws.
        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ma[0] = WM.getDefaultDisplay().getWidth();
        ma[1] = WM.getDefaultDisplay().getHeight();
    }

}
