/*
 * Shows a plain text introduction as a list row: the constructors inflate the layout and bind its
 * views, and update puts the first argument's string into the text view.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.R;

public class CardIntroductionView extends ItemView {

    @BindView(R.id.carddata_introduction)
    TextView carddataIntroduction;
    @BindView(R.id.item_root)
    LinearLayout itemRoot;

    public CardIntroductionView(Context context) {
        this(context, null);
    }

    public CardIntroductionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardIntroductionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
           inflate(context, R.layout.layout_carddata_introduction, this);
           ButterKnife.bind(this);
    }



    @Override
    public void update(Object... args) {
        try {
            // A missing first argument or one that is not a String is caught and only logged,
            // leaving the previous text. A null string clears the view, because TextView treats
            // null as empty text.
            String introduction = (String) args[0];
            carddataIntroduction.setText(introduction);
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }
}
