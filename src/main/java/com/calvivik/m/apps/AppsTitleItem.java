/*
 * A header row for the apps grid that inflates frg_apps_title and shows a group title.
 */
package com.calvivik.m.apps;

import android.content.Context;
import android.util.AttributeSet;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.widget.SubTitleView;

public class AppsTitleItem extends ItemView {

    SubTitleView titleView;


    public AppsTitleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates into this view itself, so the SubTitleView lookup below finds it as a child.
        inflate(context, R.layout.frg_apps_title, this);
        titleView = (SubTitleView) findViewById(R.id.title);
    }

    public AppsTitleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsTitleItem(Context context) {
        this(context, null);
    }

    @Override
    public void update(Object... data) {
        // data[0] must be a String. AppsPresenter passes the group titles "展业应用" and "服务查询" for
        // rows of type 0.
        String title = (String) data[0];
        titleView.setmTitleString(title);
    }
}
