/*
 * Fixed entry row with two tap areas: one opens ActivityCustomerActive and the other opens
 * ActivityCustomerPolicy, each limited to one click per 500 ms. The from value given to the
 * two-argument constructor is passed to both screens as the "from" extra. It implements
 * CustomerItemView but ignores setTitle and bind, so it shows only its layout's own content.
 */
package com.calvivik.m.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.R;
import com.calvivik.m.customer.model2.CustomerModelNew;
import com.calvivik.m.customer.ui.ActivityCustomerActive;
import com.calvivik.m.customer.ui.ActivityCustomerPolicy;

import java.util.concurrent.TimeUnit;

public class CustomerMainActiveItemView extends FrameLayout implements CustomerItemView {

    private View contentView;

    /**
     * Set only by the (Context, int) constructor. The other constructors leave it at 0, and both
     * screens then receive 0.
     */
    private int from;

    /**
     * The click subscriptions are created inside this(context), but from is read only when a click
     * arrives, so assigning it afterwards still reaches both intents.
     */
    public CustomerMainActiveItemView(Context context, int from) {
        this(context);
        this.from = from;
    }

    public CustomerMainActiveItemView(Context context) {
        this(context, null);
    }

    public CustomerMainActiveItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerMainActiveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        contentView = inflate(context, R.layout.view_customer_item_main_active, this);


        RxView.clicks(contentView.findViewById(R.id.rl_item_view_30)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> openActiveList(o));

        RxView.clicks(contentView.findViewById(R.id.rl_item_view_policy)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> openPolicyList(o));
    }


    /**
     * Both open helpers cast the context to Activity for the slide transition, so this view must
     * be hosted directly by an Activity.
     */
    private void openActiveList(Object o){
        Intent intent = new Intent(getContext(), ActivityCustomerActive.class);
        intent.putExtra("from", from);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void openPolicyList(Object o) {
        Intent intent = new Intent(getContext(), ActivityCustomerPolicy.class);
        intent.putExtra("from", from);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void setTitle(String title) {
        //ignore
    }

    @Override
    public void bind(CustomerModelNew model) {
        //ignore
    }

    @Override
    public View getView() {
        return this;
    }
}
