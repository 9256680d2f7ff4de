/*
 * List row that offers an add action: it inflates its own layout into itself, binds its views, and
 * opens CardHonourEditActivity when the add area is tapped. The constructors chain down to the
 * three-argument one, so every path inflates and binds.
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

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;

public class CardHonourAddView extends ItemView {
    @BindView(R.id.action_add)
    RelativeLayout actionAdd;
    @BindView(R.id.item_root)
    LinearLayout itemRoot;

    public CardHonourAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before bind, because binding looks up action_add and item_root among
        // the children that were just added.
        inflate(context, R.layout.layout_cardhonour_add, this);
        ButterKnife.bind(this);
    }

    public CardHonourAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardHonourAddView(Context context) {
        this(context, null);
    }

    @Override
    public void update(Object... objects) {

    }


    /**
     * The intent carries no extras, so the edit screen opens in add mode.
     */
    @OnClick(R.id.action_add)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), CardHonourEditActivity.class);
        getContext().startActivity(intent);
    }
}
