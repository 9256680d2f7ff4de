/*
 * Shows a string list in a drop-down popup under an anchor view and reports the tapped row. The
 * constructor sizes the window from the anchor and runs setup, which inflates the list layout,
 * wires the inner adapter and the item click handler, and configures touch and focus. The adapter
 * reads the shared selectedIndex field when it builds rows, to place the check mark. showSelected
 * and item clicks write that field. Callers register an OnTypeSelectedListener to receive the
 * chosen index and its label.
 */
package com.calvivik.m.dynamic;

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

public class SpinnerMenu extends PopupWindow{

    /**
     * Pixels added to the anchor's width to get the popup width; for a 300 px anchor the popup is
     * 360 px wide.
     */
    private static int extraWidth;

    static {
        extraWidth = 60;
    }

    private ListView listView;
    private String[] items;
    private View anchorView;
    private Context context;
    private int selectedIndex;
    private TypeAdapter adapter;
    private OnTypeSelectedListener listener;
    private View popupView;
    private int normalBgColor;
    private int selectedBgColor;

    public SpinnerMenu(Context context, View anchorView, String[] items, int selectedIndex) {
        // Content is set later in setup. The anchor should already be laid out, since an
        // unmeasured anchor reports width 0 and the popup would then be only extraWidth wide.
        super(null, anchorView.getWidth() + extraWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.anchorView = anchorView;
        setup(items,selectedIndex);
    }

    /**
     * Stores the index before showing, so rows built for this display put the check image on that
     * index.
     */
    public void showSelected(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Right gravity lines up the popup's right edge with the anchor's, so the extra width
        // extends to the left.
        PopupWindowCompat.showAsDropDown(this,anchorView,0,0, Gravity.BOTTOM | Gravity.RIGHT);
    }

    public void show() {
        PopupWindowCompat.showAsDropDown(this,anchorView,0,0,Gravity.BOTTOM | Gravity.RIGHT);
    }


    private void setup(String[] items,int selectedIndex) {
        normalBgColor = context.getResources().getColor(R.color.spinner_item_bg);
        selectedBgColor = context.getResources().getColor(R.color.spinner_item_bg_selected);
        this.selectedIndex = selectedIndex;
        popupView = View.inflate(context, R.layout.layout_4message_pop,null);
        listView = (ListView) popupView.findViewById(R.id.content_view);
        this.items = items;
        adapter = new TypeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped row so later row builds place the check mark there; the
                // listener gets the same position plus its label.
                SpinnerMenu.this.selectedIndex = position;
                if(listener != null) {
                    listener.onTypeSelected(position,(String) adapter.getItem(position));
                }
            }
        });

        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbbbbb")));
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                // Only touches outside the window are consumed, and they dismiss it; all other
                // events return false and go on to normal handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    handled = true;
                    dismiss();
                }
                return handled;
            }
        });
        setContentView(popupView);
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_4message_pop_item,parent,false);
            TextView tv = (TextView) v.findViewById(R.id.type_label);
            ImageView checkImg = (ImageView)v.findViewById(R.id.img_checked);
            // INVISIBLE rather than GONE keeps the image's space, so labels line up whether or not
            // a row is checked.
            if(position == selectedIndex) {
                checkImg.setVisibility(View.VISIBLE);
            } else {
                checkImg.setVisibility(View.INVISIBLE);
            }
            tv.setText((String) getItem(position));
            return v;
        }

    }

    public interface OnTypeSelectedListener {
        public void onTypeSelected(int index, String item);
    }
}
