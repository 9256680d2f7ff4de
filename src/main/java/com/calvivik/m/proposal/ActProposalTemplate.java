/*
 * Screen that shows a list of proposal template entries, but only to a logged-in user; otherwise
 * it shows a toast, opens LoginActivity and closes itself. onCreate checks the login state, then
 * calls initViews and initData in that order. initViews creates the adapter over the shared items
 * list, and initData fills that same list and notifies the adapter. initData depends on initViews
 * having run first, because listView and adapter are null until then.
 */
package com.calvivik.m.proposal;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.proposal.model.ProposalTemplateItem;
import com.calvivik.m.proposal.adapter.ProposalTemplateAdapter;
import com.calvivik.m.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActProposalTemplate extends AppCompatActivity {

    private ProposalTemplateAdapter adapter;
    private View mEmptyView;
    private ListView listView;
    private ImageView emptyImage;
    private TextView emptyText;
    private List<ProposalTemplateItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When not logged in the layout is never set, so the view lookups and data setup are
        // skipped entirely.
        if (!AppContext.getInstance().isLogined()) {
            ToastUtil.show(getApplicationContext(), "您还没有登录");
            startLoginActivity();
            // finish runs right after launching login, so the user lands on the login screen
            // instead of this one.
            finish();
        } else {
            setContentView(R.layout.act_proposal_template);
            initViews();
            initData();
        }
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.list_view);

        mEmptyView = findViewById(R.id.empty_view);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);

        // The adapter is built over this same list object. Entries added to it later appear once
        // the adapter is notified.
        items.clear();
        // The null check creates and attaches the adapter only once, even if initViews is called
        // again.
        if (adapter == null) {
            adapter = new ProposalTemplateAdapter(this, items);
            listView.setAdapter(adapter);

        }
    }

    /**
     * Builds four fixed entries in code. Every field is a display string with its unit already
     * included.
     */
    private void initData() {
        ProposalTemplateItem item1 = new ProposalTemplateItem();
        item1.title = "测试名称一";
        item1.sex = "男";
        item1.age = "20";
        item1.level = "一类";
        item1.amount = "5000元";
        item1.insurancePeriod = "5年";
        item1.insuranceName = "幸福一生保障险种";
        item1.paymentPeriod = "3年";
        ProposalTemplateItem item2 = new ProposalTemplateItem();
        item2.title = "测试名称2";
        item2.sex = "男";
        item2.age = "22";
        item2.level = "一类";
        item2.amount = "5033元";
        item2.insurancePeriod = "51年";
        item2.insuranceName = "一生幸福保障险种";
        item2.paymentPeriod = "34年";
        ProposalTemplateItem item3 = new ProposalTemplateItem();
        item3.title = "测试名称3";
        item3.sex = "女";
        item3.age = "24";
        item3.level = "3类";
        item3.amount = "5055元";
        item3.insurancePeriod = "5年";
        item3.insuranceName = "幸福一生保障险种";
        item3.paymentPeriod = "3年";
        ProposalTemplateItem item4 = new ProposalTemplateItem();
        item4.title = "测试名称一";
        item4.sex = "男";
        item4.age = "20";
        item4.level = "一类";
        item4.amount = "5000元";
        item4.insurancePeriod = "5年";
        item4.insuranceName = "保障幸福一生险种";
        item4.paymentPeriod = "40年";

        // The cancel event at 0,0 is sent to the list so that any touch or scroll already in
        // progress ends before the rows change.
        MotionEvent mMotionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        listView.dispatchTouchEvent(mMotionEvent);
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);

        // Needed because items was changed in place rather than handed to a new adapter.
        adapter.notifyDataSetChanged();
    }
    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

}
