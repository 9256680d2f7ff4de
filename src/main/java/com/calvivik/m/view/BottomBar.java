/*
 * Builds a horizontal tab bar in code. Each added TabItem becomes an equal-weight column of icon
 * and label, and the plus button is re-inserted after every addition so it stays at the middle
 * child position. Taps and SwitchBottomTabEvent posts both go through select, which repaints every
 * tab's icon, selected state and text color and then reports to the listener. The bar is
 * registered with the default EventBus only while it is attached to a window.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.event.SwitchBottomTabEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tabs, with the plus button in the middle. A tapped tab shows its
 * selected icon and is reported with its child index and its tab position.
 */
public class BottomBar extends LinearLayout {

    public interface OnItemClickListener {
        void onItemSelected(int index, int pos, TabItem item);

        void centerButtonClick(View view);
    }

    private final List<TabItem> items = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private final ImageView centerButton;
    private OnItemClickListener listener;
    /**
     * -1 means no tab has been painted as selected yet; the first addItem sets it to 0.
     */
    private int selected = -1;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        centerButton = new ImageView(context);
        centerButton.setId(R.id.bottom_bar_plus);
        centerButton.setImageResource(R.drawable.bottom4plus);
        centerButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        centerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.centerButtonClick(v);
                }
            }
        });
        // With no tabs yet, the plus button is the bar's only child and takes the whole width.
        addView(centerButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** Adds a tab; the plus button stays in the middle of the bar. */
    public void addItem(TabItem item) {
        // The tab's position is its index in both items and tabViews. The two lists stay aligned
        // because both are appended in this one call, and the click listener below captures the
        // position.
        final int pos = items.size();
        items.add(item);

        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getNormalIcon());
        TextView text = new TextView(getContext());
        text.setText(item.getText());
        tab.addView(icon);
        tab.addView(text);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(pos);
            }
        });
        tabViews.add(tab);

        removeView(centerButton);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Inserting at (tabs + 1) / 2 puts the button after the first half of the tabs, rounded
        // up. With 4 tabs it lands at child index 2, leaving two tabs on each side. With 3 tabs it
        // also lands at index 2, leaving two tabs left and one right.
        addView(centerButton, (items.size() + 1) / 2, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Only the first added tab is painted as selected; later additions leave the selection
        // alone, and no listener is called here.
        if (selected < 0) {
            showSelected(0);
        }
    }

    public void setOnItemClickClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** A SwitchBottomTabEvent (a pushed refresh, the home tab's "more") selects that tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchBottomTabEvent event) {
        // event.pos must be a position that has already been added, since tabViews.get throws
        // otherwise.
        select(event.pos);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps a removed bar from receiving tab
        // events and from being held by EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void select(int pos) {
        showSelected(pos);
        if (listener != null) {
            // The child index counts the plus button, so tabs after the middle get one more than
            // pos; with 4 tabs, pos 2 has index 3.
            listener.onItemSelected(indexOfChild(tabViews.get(pos)), pos, items.get(pos));
        }
    }

    /**
     * Paints without notifying the listener. It relies on the icon being child 0 and the label
     * child 1 of each tab, as addItem builds them.
     */
    private void showSelected(int pos) {
        selected = pos;
        for (int i = 0; i < items.size(); i++) {
            LinearLayout tab = (LinearLayout) tabViews.get(i);
            boolean on = i == pos;
            ((ImageView) tab.getChildAt(0)).setImageResource(on ? items.get(i).getSelectedIcon() : items.get(i).getNormalIcon());
            tab.setSelected(on);
            ((TextView) tab.getChildAt(1)).setTextColor(getResources().getColor(on ? R.color.bottom_bar_text_selected : R.color.bottom_bar_text));
        }
    }
}
