/*
 * Abstract LinearLayout base for list rows built by a ViewFactory; ListAdapter sets the row
 * position on each bind, then calls update with the item's data and extra.
 */
package com.calvivik.m.commons.buscomponent.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class ItemView extends LinearLayout {

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemView(Context context) {
        super(context);
    }


    /**
     * Set on every bind, so subclasses reading it see the current adapter position.
     */
    protected int mPosition;
    /**
     * Only stored here; subclasses decide when to call it.
     */
    protected OnItemClickListener mOnclickListner;

    public void setOnClickViewListener(OnItemClickListener listner) {
        mOnclickListner = listner;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object... data);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public abstract void update(Object... data);

    public ItemView getView() {
        return this;
    }

}
