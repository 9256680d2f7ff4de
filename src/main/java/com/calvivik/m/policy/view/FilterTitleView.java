/*
 * Shows the heading of one filter group. `update` casts its first argument to `FilterDataBean` and
 * puts the bean's label into the title text. In `FilterListView` this row is created for view type
 * 1.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;
import com.calvivik.m.data.rxModel.apibean.FilterDataBean;

public class FilterTitleView extends ItemView {
   TextView titleView;
    public FilterTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View layout= inflate(context, R.layout.view_online_policy_filter_title,this);
        this.titleView=(TextView)layout.findViewById(R.id.name);
    }

    public FilterTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTitleView(Context context) {
        this(context,null);
    }

    @Override
    public void update(Object... obj) {
        FilterDataBean data=(FilterDataBean) obj[0];
        this.titleView.setText(((FilterDataBean) data).getLabel());

    }
}
