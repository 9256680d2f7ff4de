/*
 * List entry that serves as the add button of the card service list. It inflates its layout and
 * binds its fields on construction, ignores the data passed to update, and opens
 * CardServiceEditActivity when action_add is tapped.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;

public class CardServiceAddView extends ItemView {

    public CardServiceAddView(Context context) {
        this(context, null);
    }

    public CardServiceAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardServiceAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_cardservice_add, this);
        ButterKnife.bind(this);
    }

    /**
     * This entry shows nothing from row data, so the arguments are ignored.
     */
    @Override
    public void update(Object... obj) {

    }


    @BindView(R.id.action_add)
    RelativeLayout actionAdd;
    @BindView(R.id.item_root)
    LinearLayout itemRoot;

    @OnClick(R.id.action_add)
    public void onViewClicked() {
        // No extras are attached, unlike the card edit intent, which carries a card.
        Intent intent=new Intent(getContext(), CardServiceEditActivity.class);
        getContext().startActivity(intent);
    }
}
