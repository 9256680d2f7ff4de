/*
 * Builds a PopupWindow around an inflated list layout, with chainable setters for the items and
 * the click listener. Set the items and the listener before createPopupWindow, which wraps that
 * same content view.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvivik.m.R;

import java.util.List;

/** 让ListView显示在弹窗中 */
public class PopupListBuilder {
    private ListView listView;
    private Context context;
    private View contentView;

    public PopupListBuilder(Context context) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.window_list, null);
        this.listView = (ListView) contentView.findViewById(R.id.window_listview);
    }

    public PopupListBuilder setItems(List<String> data) {
        // Each string is shown as one row of the platform's simple one-line layout.
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, data);
        listView.setAdapter(adapter);
        return this;
    }

    public PopupListBuilder setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
        return this;
    }

    public PopupWindow createPopupWindow() {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
    }

}
