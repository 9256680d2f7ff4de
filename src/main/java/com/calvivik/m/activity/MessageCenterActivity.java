/*
 * Shows the message center: it inflates the layout, binds messageView to it and asks that view to
 * update.
 */
package com.calvivik.m.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.homepage.OpportunityContentView;

public class MessageCenterActivity extends BaseActivity {

    @BindView(R.id.message_view)
    OpportunityContentView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE |
                ActionBar.DISPLAY_HOME_AS_UP);
        setTitle("消息中心");

        View view = View.inflate(this, R.layout.layout_messagecenter, null);
        setContentView(view);
        ButterKnife.bind(this, view);


        // post runs the update later on the main thread's queue, after the content view is set,
        // instead of inside onCreate.
        messageView.post(this::refreshMessageView);
    }

    private void refreshMessageView() {

        messageView.update();
    }
}
