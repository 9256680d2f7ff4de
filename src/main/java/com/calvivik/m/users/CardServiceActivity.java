/*
 * Screen that hosts the card service list. onCreate sets the layout, shows the title with an up
 * arrow and binds cardView. onResume then reloads the list each time the screen comes back to the
 * foreground.
 */
package com.calvivik.m.users;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;

public class CardServiceActivity extends BaseActivity {
    @BindView(R.id.card_view)
    CardServiceContent cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cardservice_list);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);

        setTitle("增员相册");
        // Binding must follow setContentView, since the views exist only after the layout is set.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload is posted so it runs later on the UI thread instead of inside onResume.
        cardView.post(() -> cardView.update());
    }

}
