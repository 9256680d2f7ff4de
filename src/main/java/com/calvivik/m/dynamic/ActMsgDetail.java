/*
 * Shows the detail of one work notification. The starting Intent must carry an EBTMessage
 * serialized under the key "EBTMessage". That message is handed to a MessageDetailView, and
 * flipping back in that view finishes the activity.
 */
package com.calvivik.m.dynamic;

import android.os.Bundle;
import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.EBTMessage;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.widget.BaseActivity;

/**
 * 工作通知详情activity
 */
public class ActMsgDetail extends BaseActivity implements View.OnClickListener {

    private MessageDetailView messageView;

    private MessageDetailView.OnViewFlipBackListener flipBackListener = new MessageDetailView.OnViewFlipBackListener() {

        @Override
        public void onViewFlipBack() {
            // Flipping back from the detail view closes this screen and returns to the previous
            // one.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIHelper.setFullScreen(this);
        setContentView(R.layout.act_msg_detail);
        // initViews4 must run before loadMessage, which uses the messageView that initViews4 looks
        // up.
        initViews4();
        loadMessage();
    }

    private void loadMessage() {
        EBTMessage message = (EBTMessage) getIntent().getExtras().getSerializable("EBTMessage");
        messageView.setFlipBackListener(flipBackListener);
        messageView.setMessage(message);
    }

    @Override
    public void onClick(View v) {

    }


    public void initViews4() {
        messageView = (MessageDetailView) findViewById(R.id.v_msg);
    }

}
