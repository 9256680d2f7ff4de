/*
 * A list row that shows only a section divider label. bind casts the item to CustomerModelMulti
 * and writes its deviderText into the single text view that initView looked up. The row has no
 * image, so setBitmapCache ignores the cache it is given.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.model.CustomerModelMulti;

public class CustomerItemMainDividerView extends RelativeLayout implements ICustomizedView {

    private TextView dividerView;
    public CustomerItemMainDividerView(Context context) {
        super(context);
        initView(context);
    }

    public CustomerItemMainDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomerItemMainDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so dividerView is set before bind can run.
     */
    private void initView(Context context){
        View view = inflate(context, R.layout.view_customer_item_main_divider, this);
        dividerView = (TextView)view.findViewById(R.id.tv_divider);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(Object data) {
        // Data of any other type throws ClassCastException here.
        CustomerModelMulti model = (CustomerModelMulti)data;
        dividerView.setText(model.deviderText);
    }

    @Override
    public void setBitmapCache(Object cache) {

    }
}
