/*
 * Shows the proposal list with a cancel button and a new-proposal button, but only to a signed-in
 * user; anyone else gets a toast, is sent to the login screen and the activity closes. initViews
 * wires both buttons to onClick and schedules the list's first update.
 */
package com.calvivik.m.proposal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.customer.util.BackgroundTaskRunner;
import com.calvivik.m.proposal.util.ProposalNavigator;
import com.calvivik.m.proposal.view.ProposalListContentView;
import com.calvivik.m.utils.ToastUtil;

import java.util.HashMap;

public class ActProposalList extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout cancelButton;
    private ProposalListContentView proposalListView;

    private TextView newButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppContext.getUserInfo().isLogined()) {
            ToastUtil.show(getApplicationContext(), "您还没有登录");
            // This activity closes once the login screen is opened, so initViews
            // is never called and its fields remain null.
            gotoLogin();
            finish();
        } else {
            setContentView(R.layout.act_proposal_list);
            initViews();
        }
    }

    public void initViews() {
        proposalListView = (ProposalListContentView) findViewById(R.id.proposal_list_content_view);
        cancelButton = (FrameLayout) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        newButton = (TextView) findViewById(R.id.btn_new);
        newButton.setOnClickListener(this);

        // Posting to the decor view runs update after onCreate has returned and the work already
        // queued ahead of it has run, rather than during view creation.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                proposalListView.update();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons hand their work to BackgroundTaskRunner instead of running it inside the
        // click callback.
        switch (v.getId()) {
            case R.id.btn_cancel:
                BackgroundTaskRunner.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ActProposalList.this.finish();
                    }
                });
                break;
            case R.id.btn_new:
                BackgroundTaskRunner.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        openNewProposal();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void openNewProposal() {
        // Starts the proposal flow with request code 100, an empty parameter map and a null last
        // argument.
        ProposalNavigator.startProposalWithParams(this, 100,
                new HashMap<>(), null);
    }
}
