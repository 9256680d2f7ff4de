/*
 * Screen that hosts the honour list view: it sets up a titled action bar with an up button, binds
 * cardView, and refreshes the list every time the screen resumes.
 */
package com.calvivik.m.users;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;

public class CardHonourActivity extends BaseActivity {

    @BindView(R.id.card_view)
    CardHonourContent cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cardhonour_list);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        setTitle("个人荣誉");
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The update is posted rather than called directly, so it runs later on the UI queue;
        // doing it on each resume reloads the list after coming back from the edit screen.
        cardView.post(() -> cardView.update());
    }
}
