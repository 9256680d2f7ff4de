/*
 * Hosts the customer-acquisition screen. On construction it inflates its layout, wires the title
 * bar's left container to close the host Activity, and puts a white, centered "获客" title in the
 * bar. The list content is a FragmentCustomerGet placed into the layout's container only when
 * loadFragment or reload is called. Until then, a freshly built view shows just the title bar.
 */
package com.calvivik.m.dynamic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.FragmentCustomerGet;
import com.calvivik.m.widget.TitleHeaderBar;

public class GetCustomerView extends DynamicBaseView {
    private TitleHeaderBar titleBar;
    private FragmentCustomerGet fragment;
    private Context context;

    public GetCustomerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetCustomerView(Context context) {
        this(context, null);
    }

    public GetCustomerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.layout_customer_get, this);
        this.context = context;
        titleBar = (TitleHeaderBar) root.findViewById(R.id.lib_common_bar);
        titleBar.getLeftViewContainer().setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // The left button finishes the host only when the context is an Activity;
                // otherwise the click does nothing.
                if (GetCustomerView.this.context instanceof Activity) {
                    ((Activity) GetCustomerView.this.context).finish();
                }
            }
        });
        TextView titleBarTitle = new TextView(GetCustomerView.this.context);
        titleBarTitle.setText("获客");
        titleBarTitle.setTextColor(Color.WHITE);
        titleBarTitle.setGravity(Gravity.CENTER);
        titleBarTitle.setTextSize(17f);
        titleBarTitle.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.setCustomizedCenterView(titleBarTitle);
    }

    public void loadFragment() {
        setDefaultFragment(R.id.view_customer_get_fragment);
    }

    private void setDefaultFragment(int containerId) {
        // The context must be a FragmentActivity or this cast fails. Each call builds a new
        // fragment and replaces whatever the container held.
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragment = FragmentCustomerGet.newInstance();
        transaction.replace(containerId, fragment);
        transaction.commit();
    }

    /**
     * Reloading recreates the fragment from scratch rather than refreshing the existing one.
     */
    @Override  public void reload() {
        loadFragment();
    }
}
