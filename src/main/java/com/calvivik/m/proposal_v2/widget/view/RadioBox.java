/*
 * A LinearLayout that wraps its children into rows when horizontal or into columns when vertical,
 * with configurable gaps, and makes its RadioView children a single-choice group. A hierarchy
 * listener wires each RadioView as it is added: it gets an id if it has none, plus a click
 * listener and a check-change listener, and both are removed when the view is taken out. A tap on
 * an unchecked radio checks it and reports its id to the OnCheckChangedListener. A radio reporting
 * itself checked makes every other RadioView child unchecked. Only the horizontal mode feeds the
 * wrapped height back into measurement.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvivik.m.ResStyles;
import com.calvivik.m.proposal_v2.widget.base.RadioView;

public class RadioBox extends LinearLayout {

    private OnCheckChangedListener onCheckChangedListener;
    private int spaceHorizontal;
    private int spaceVertical;

    public RadioBox(Context context) {
        this(context, null);
    }

    public RadioBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResStyles.Styleable.RadioBox);
        // When the attributes are absent the default 10 is used as a pixel value, and the cast
        // truncates fractional dimensions.
        spaceHorizontal = (int) ta.getDimension(0, 10);
        spaceVertical = (int) ta.getDimension(1, 10);
        // ViewGroup holds a single hierarchy listener, so a later setOnHierarchyChangeListener
        // call on this box would replace this one and stop the radio wiring.
        super.setOnHierarchyChangeListener(new CheckHierarchyChangeListener());
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first, and then each child is measured again with the group's own
        // specs. A horizontal box then takes the height of the rows that layoutHorizontal wraps
        // its items into, within what the height spec allows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null) {
                // measureChild does not subtract the children's margins, and layoutHorizontal uses
                // the measured sizes it produces.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            int bottom = layoutHorizontal(0, 0, getMeasuredWidth(), 0, false);
            // resolveSize caps the wrapped height at an AT_MOST limit and yields to an EXACTLY
            // height.
            setMeasuredDimension(getMeasuredWidthAndState(), resolveSize(bottom + getPaddingBottom(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The LinearLayout positions are overwritten here with the wrapping layout on every
        // layout, as the superclass places the children again each time.
        super.onLayout(changed, l, t, r, b);
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            layoutHorizontal(l, t, r, b, true);
        }
        // The vertical layout does not change the measured size, so columns it adds beyond the
        // first are not reflected in the box's width.
        if (getOrientation() == LinearLayout.VERTICAL) {
            layoutVertical(l, t, r, b);
        }
    }

    /**
     * Wraps the items into rows and returns the bottom of the lowest item; the items are placed
     * only when place is set, so onMeasure can ask for the height alone.
     */
    private int layoutHorizontal(int l, int t, int r, int b, boolean place) {
        // l, t, r and b are in the parent's coordinates, while child.layout expects coordinates
        // local to this view, so the box's own offset is taken out.
        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int parentRight = r - l - getPaddingRight();
        int childLeft = parentLeft;
        int childTop = parentTop;
        int lastHeight = 0;
        int bottom = parentTop;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int horizontalMargin = spaceHorizontal + lp.rightMargin;
            int verticalMargin = spaceVertical + lp.bottomMargin;
            // The fit test includes the trailing gap. For example, with a 300 px inner width, a 10
            // px gap and items 120 px wide, the second item goes at 130 (130+120+10 = 260 fits)
            // and the third wraps (260+120+10 = 390 > 300).
            if ((childLeft + width + horizontalMargin) <= parentRight) {
                if (height > lastHeight) {
                    lastHeight = height;
                }
                childLeft += lp.leftMargin;
            } else {
                // The next row starts below the tallest item seen so far plus the vertical gap and
                // this child's margins.
                childTop += (lastHeight + verticalMargin + lp.topMargin);
                childLeft = parentLeft + lp.leftMargin;
            }

            if (place) {
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
            // bottom includes the top padding, and onMeasure adds the bottom padding to it.
            bottom = Math.max(bottom, childTop + height);
            childLeft += (width + horizontalMargin);
        }
        return bottom;
    }

    /**
     * Fills columns from top to bottom, starting a new column when the next item plus its gap
     * would pass the bottom padding. Each new column moves right by the widest item seen so far
     * plus the gap.
     */
    private void layoutVertical(int l, int t, int r, int b) {
        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int parentBottom = b - t - getPaddingBottom();
        int childLeft = parentLeft;
        int childTop = parentTop;
        int lastWidth = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int horizontalMargin = spaceHorizontal + lp.rightMargin;
            int verticalMargin = spaceVertical + lp.bottomMargin;
            if ((childTop + childHeight + verticalMargin) <= parentBottom) {
                if (childWidth > lastWidth) {
                    lastWidth = childWidth;
                }
                childTop += lp.topMargin;
            } else {
                childLeft += (lastWidth + lp.leftMargin + horizontalMargin);
                childTop = parentTop + lp.topMargin;
            }

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            childTop += (childHeight + verticalMargin);
        }
    }

    public class CheckHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {

        @Override
        @TargetApi(17)
        public void onChildViewAdded(View parent, View child) {
            if (parent == RadioBox.this && child instanceof RadioView) {
                int id = child.getId();
                if (id == View.NO_ID) {// Sdk中默认没有生成ID 防止取不到选中的子控件
                    // Ids matter because the click handler and clearCheckWithout identify radios
                    // by id. generateViewId needs API 17, hence the TargetApi annotation.
                    child.setId(View.generateViewId());
                }
                child.setOnClickListener(onRadioCheckListener);
                RadioView radioView = (RadioView) child;
                radioView.setOnRadioCheckChangedListener(onRadioCheckChangedListener);

                // A radio that arrives already checked has updateCheck(true) called once its
                // listeners are set.
                if (radioView.isChecked()) {
                    radioView.updateCheck(true);
                }
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == RadioBox.this && child instanceof RadioView) {
                // Removed radios lose both listeners, so they no longer affect this group.
                child.setOnClickListener(null);
                RadioView radioView = (RadioView) child;
                radioView.setOnRadioCheckChangedListener(null);
            }
        }
    }

    /**
     * Tapping the radio that is already checked neither unchecks it nor notifies the listener, so
     * the group always keeps its choice.
     */
    private OnClickListener onRadioCheckListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == View.NO_ID) return;
            if (view instanceof RadioView) {
                RadioView radioView = (RadioView) view;
                if (!radioView.isChecked()) {
                    radioView.setCheck(true);
                    if (onCheckChangedListener != null)
                        onCheckChangedListener.onCheckChanged(RadioBox.this, id);
                }
            }
        }
    };

    /**
     * Only check reports act here; an uncheck report is ignored.
     */
    private RadioView.onRadioCheckChangedListener onRadioCheckChangedListener = (checkId, isCheck) -> {
        if (checkId == View.NO_ID) return;
        if (isCheck) {
            clearCheckWithout(checkId);
        }
    };

    /**
     * Looks only at direct RadioView children. For example, with radios A, B and C and B reported
     * checked, B is set checked if it was not already, and A and C are unchecked. Radios sharing
     * the given id are all left checked.
     */
    private void clearCheckWithout(int checkId) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null || !(child instanceof RadioView)) continue;
            int childId = child.getId();
            RadioView radioView = (RadioView) child;
            if (childId == checkId && !radioView.isChecked()) {
                radioView.updateCheckStatus(true);
                radioView.updateCheck(true);
            }
            if (childId != checkId) {
                radioView.updateCheckStatus(false);
                radioView.updateCheck(false);
            }
        }
    }

    /**
     * The new spacing is not applied until the next layout.
     */
    public void setSpaceHorizontal(int spaceHorizontal) {
        this.spaceHorizontal = spaceHorizontal;
    }

    /**
     * Like setSpaceHorizontal, this requests no new layout.
     */
    public void setSpaceVertical(int spaceVertical) {
        this.spaceVertical = spaceVertical;
    }

    /**
     * Receives the box and the id of a radio that a tap has just checked.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged(RadioBox radioBox, int checkId);
    }
}
