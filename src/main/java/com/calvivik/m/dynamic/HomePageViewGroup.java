/*
 * Lays out a collapsing header above a list and lets a vertical drag slide the whole group. Child
 * 0, the graph plus a spinner strip, is placed at the top. Child 1, the content, is laid out
 * graphHeight taller than the group so it fills the screen once the header scrolls away. Child 2
 * is a 50 pixel strip in the middle. onInterceptTouchEvent decides, from the drag direction and
 * whether the ListView with id content_view is at its top, when to take a gesture. onTouchEvent
 * then scrolls the group between 0 and graphHeight, so the graph collapses or reappears.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calvivik.m.R;

public class HomePageViewGroup extends LinearLayout {

    private ListView listView;
    /**
     * lastY is the reference point for drag deltas: the down point during interception, then
     * updated on each move in onTouchEvent.
     */
    private float lastY;
    /**
     * Set on each down event and shared by dispatchTouchEvent and onInterceptTouchEvent.
     */
    private float downY;
    private int scrollSlop;
    private int graphHeight, spinnerHeight;
    private Context context;
    private float lastX;
    /**
     * The group's own height from the last onMeasure; onLayout depends on it, so measure must run
     * before layout.
     */
    private int measuredHeight;
    /**
     * The running top edge for the next child; it is reset at the start of each layout pass.
     */
    private int contentOffset;

    public HomePageViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The sizes are read once at construction, so later dimension changes are not picked up.
        initSizes();
    }

    private void initSizes() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        scrollSlop = configuration.getScaledTouchSlop();
        graphHeight = (int) context.getResources().getDimension(R.dimen.graph_height);
        spinnerHeight = (int) context.getResources().getDimension(R.dimen.spinner_height);
    }

    public HomePageViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageViewGroup(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed by their index, not by how many came before them: if child 0 is
        // GONE, child 1 still starts at offset 0.
        contentOffset = 0;
        final int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                if (index == 0) {
                    // With graphHeight 300 and spinnerHeight 100, child 0 spans 0 to 400.
                    child.layout(0, contentOffset, r - l, contentOffset + graphHeight + spinnerHeight);
                    contentOffset += graphHeight + spinnerHeight;
                } else if (index == 1) {
                    // Continuing the example with a height of 1000, child 1 spans 400 to 1300,
                    // ending graphHeight below the bottom. At scrollY 300 its lower part fills the
                    // screen.
                    child.layout(0, contentOffset, r - l, measuredHeight + graphHeight);

                    if (child instanceof RelativeLayout) {
                        // The RelativeLayout's second child is centred in the height left after
                        // the graph and spinner: (1000 - 300 - 100) / 2 = 300 from the child's
                        // top.
                        View spinner = (((RelativeLayout) child).getChildAt(1));
                        spinner.layout(0, (measuredHeight - graphHeight - spinnerHeight) / 2, r - l, (measuredHeight - graphHeight - spinnerHeight) / 2 + spinner.getMeasuredHeight());
                    }
                } else if (index == 2) {
                    // Placed halfway between the content top and the group bottom, for example
                    // (1000 + 400) / 2 = 700, and 50 pixels tall.
                    child.layout(0, (measuredHeight + contentOffset) / 2, r - l, (measuredHeight + contentOffset) / 2 + 50);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        // Child 1 may be at most the group height minus the spinner strip, for example 1000 - 100
        // = 900. At least two children must exist.
        int tableHeight = measuredHeight - spinnerHeight;
        int heightMeasureSpec1 = MeasureSpec.makeMeasureSpec(tableHeight, MeasureSpec.AT_MOST);
        getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recording downY here, before any child sees the event, gives the slop check
                // below its reference.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Moves within the touch slop of the down point return false and are not passed on
                // to children.
                if (Math.abs(y - downY) < scrollSlop) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        int action = ev.getAction();
        float currentY = ev.getY();
        float currentX = ev.getX();
        // The list is found lazily, on the first touch, because children are not yet in place when
        // the constructor runs.
        ensureListView();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // With no break, a down event falls into the move case; movedY is 0 there, so it
                // is never intercepted.
                lastY = currentY;
                lastX = currentX;
                downY = currentY;
            case MotionEvent.ACTION_MOVE:
                // lastY is not updated while intercepting, so the distance is measured from the
                // down point; dy is positive for an upward swipe.
                float movedY = Math.abs(currentY - lastY);
                float dy = lastY - currentY;
                float newScrollY = movedY > scrollSlop ? getScrollY() + dy : getScrollY();
                // Takes the gesture while the new scroll position lies strictly inside (0,
                // graphHeight), meaning the graph is partly collapsed, when swiping up or when the
                // list is at its top.
                if (movedY > scrollSlop && newScrollY > 0 && newScrollY < graphHeight
                        && (dy > 0 || isListAtTop(listView))) {
                    return true;
                } else if (movedY > scrollSlop && newScrollY <= 0 && !isListAtTop(listView) && dy > 0) {
                    return true;
                } else
                    return false;
            case MotionEvent.ACTION_UP:
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        float currentX = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses the change since the previous move and then advances lastY, so the scroll
                // follows the finger step by step.
                float dy = lastY - y;
                lastY = y;
                float newScrollY = getScrollY() + dy;
                // Clamped to [0, graphHeight]: with graphHeight 300, scrollY 280 and an upward
                // move of 40, 320 becomes 300.
                if (newScrollY >= graphHeight) {
                    newScrollY = graphHeight;
                }

                newScrollY = newScrollY < 0 ? 0 : newScrollY;

                scrollContentTo(getScrollX(), (int) newScrollY);
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:

                break;
        }
        return false;
    }

    public void scrollContentTo(int x, int y) {
        // Goes straight to View.scrollTo.
        super.scrollTo(x, y);
    }

    public boolean canScrollUp() {
        boolean canScrollUp;
        // Below API 14 the list's first child position and padding decide; from 14 on,
        // ViewCompat.canScrollVertically with -1 means upward.
        if (Build.VERSION.SDK_INT < 14) {
            if (listView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) listView;
                canScrollUp = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                canScrollUp = ViewCompat.canScrollVertically(listView,
                        -1) || this.listView.getScrollY() > 0;
            }
        } else {
            // From API 14 on, direction 1 means downward.
            canScrollUp = ViewCompat.canScrollVertically(listView, -1);
        }
        return canScrollUp;
    }

    public boolean canScrollDown() {
        boolean canScrollDown;
        if (Build.VERSION.SDK_INT < 14) {
            if (listView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) listView;
                canScrollDown = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() > absListView.getPaddingTop());
            } else {
                canScrollDown = ViewCompat.canScrollVertically(listView,
                        1) || this.listView.getScrollY() < 0;
            }
        } else {
            canScrollDown = ViewCompat.canScrollVertically(listView, 1);
        }
        return canScrollDown;
    }

    private void ensureListView() {
        if (listView == null) {
            // Looked up once and cached. The view with id content_view must be a ListView, or the
            // cast fails.
            listView = (ListView) findViewById(R.id.content_view);
        }
    }

    public boolean isListAtTop(ListView listView) {
        // && binds tighter than ||: the list counts as at the top when it is empty, or when its
        // first item is visible with its top at or below 0.
        if (listView.getCount() == 0 || listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0) {
            return true;
        }
        return false;
    }
}
