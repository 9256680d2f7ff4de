/*
 * Drop-down popup that lists strings and shows a check mark beside the selected one, anchored
 * under a given view. The constructor makes the popup 60 pixels wider than the anchor, then
 * setupView inflates the list, binds the private adapter and sets outside-touch dismissal. The
 * adapter and the click handler share the items array and the selectedIndex field: a click stores
 * the position and reports it to the listener, and rows read that index when they are built. The
 * listener should be set before the user can click, since clicks with no listener are only
 * recorded.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvivik.m.R;

public class OptionPopupWindow extends PopupWindow {

    /**
     * Static, so the same extra width applies to every instance; it is added to the anchor's width
     * once, at construction.
     */
    private static int offset = 60;

    private OptionAdapter adapter;

    private Context mContext;
    private View mAnchor;

    private View mContentView;
    private ListView listView;

    private String[] items;
    private int selectedIndex;

    private int selectedTextColor;
    private int normalTextColor;

    public OptionPopupWindow(Context context, View anchor, String[] items, int selectedIndex) {
        // The width is fixed here; if the anchor has not been laid out yet its width is 0, so the
        // popup is just 60 pixels wide.
        super(null, anchor.getWidth() + offset, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        mAnchor = anchor;
        setupView(items, selectedIndex);
    }

    /**
     * Only rows built after this call use the new index to place the check mark.
     */
    public void showAtIndex(int index) {
        selectedIndex = index;
        // Shows the popup below the anchor with no offset, its right edge aligned to the anchor's
        // right edge, so the extra width spreads to the left.
        PopupWindowCompat.showAsDropDown(this, mAnchor, 0, 0, Gravity.BOTTOM | Gravity.RIGHT);
    }

    public void showBelowAnchor() {
        PopupWindowCompat.showAsDropDown(this, mAnchor, 0, 0, Gravity.BOTTOM | Gravity.RIGHT);
    }

    private void setupView(String[] items, int selectedItem) {
        normalTextColor = mContext.getResources().getColor(R.color.spinner_item_bg);
        selectedTextColor = mContext.getResources().getColor(R.color.spinner_item_bg_selected);

        this.selectedIndex = selectedItem;
        mContentView = View.inflate(mContext, R.layout.layout_4message_pop, null);
        listView = (ListView) mContentView.findViewById(R.id.content_view);
        this.items = items;
        adapter = new OptionAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the new selection but does not dismiss the popup; the check mark moves
                // only when rows are rebuilt.
                selectedIndex = position;
                if (listener != null) {
                    listener.onOptionSelected(position, (String) adapter.getItem(position));
                }
            }
        });

        // A fully transparent background; PopupWindow needs a non-null background for outside
        // touches to dismiss it on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbbbbb")));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches with action code 4 close the popup and are consumed; every other event
                // returns false so the list still gets its normal clicks.
                if (event.getAction() == 4) {
                    OptionPopupWindow.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        setContentView(mContentView);
    }

    /**
     * Stays null until setOnOptionSelectedListener is called; the click handler checks for null
     * before using it.
     */
    private OnOptionSelectedListener listener;

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnOptionSelectedListener {
        public void onOptionSelected(int index, String content);
    }

    /**
     * Inner class, so it reads the outer items and selectedIndex directly instead of keeping
     * copies.
     */
    private class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows the items array; an empty array gives an empty list.
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so ids cannot tell rows apart; use the position instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the passed-in view is not reused.
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_4message_pop_item, viewGroup, false);

            TextView textView = (TextView) v.findViewById(R.id.type_label);
            ImageView checked = (ImageView) v.findViewById(R.id.img_checked);

            // INVISIBLE keeps the icon's space, so labels stay aligned whether or not a row is
            // checked.
            checked.setVisibility(i == selectedIndex ? View.VISIBLE : View.INVISIBLE);
            textView.setText((String) getItem(i));
            return v;
        }
    }
}
