/*
 * A note list row that inflates its layout and keeps references to its title, bound layout,
 * description and time views. The views are looked up once, in the three-argument constructor,
 * which both shorter constructors delegate to with a null attribute set and a zero default style.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.EntityCustomerNote;

public class CustomerItemNoteView extends FrameLayout implements View.OnClickListener{

    private TextView titleView;
    private RelativeLayout boundLayout;
    private TextView descriptionView;
    private TextView timeView;

    public CustomerItemNoteView(Context context) {
        this(context, null);
    }

    public CustomerItemNoteView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomerItemNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this row as the root attaches the layout's children to it, so the lookups
        // below find them through the returned view.
        View view = inflate(context, R.layout.view_customer_item_note, this);

        titleView           = (TextView)view.findViewById(R.id.sort_title_tv);
        boundLayout         = (RelativeLayout)view.findViewById(R.id.customer_note_item_rl_bound);
        descriptionView     = (TextView)view.findViewById(R.id.customer_note_item_description);
        timeView            = (TextView)view.findViewById(R.id.customer_note_item_time);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    public void bind(Object data){
        EntityCustomerNote model = (EntityCustomerNote) data;
        


    }


}
