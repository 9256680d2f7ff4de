/*
 * Shows a proposal's activity timeline, merging locally stored history with messages fetched from
 * a server. initViews turns the ProposalHistory rows for the Intent's PROPOSAL_UUID into message
 * models. initData sets up the list adapter and the pull-to-refresh control. onRefresh runs once
 * at startup and again on every pull; it starts a worker thread that sends a SOAP request and
 * parses the JSON reply into serverMessages. That thread posts a Message to the Handler, which
 * runs refreshTimeline on the main thread to merge both lists newest first and pass them to the
 * adapter. serverMessages is shared between the two threads, so writing it and reading it both
 * lock on the activity.
 */
package com.calvivik.m.proposal;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.Message.BaseMessageModel;
import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.ProposalHistory;
import com.calvivik.m.enumlist.proposal.EnumProposalOptionHistoryType;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.proposal.provider.ProposalPushServiceImp;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.view.timeline.ISectionFactory;
import com.calvivik.m.view.timeline.IView;
import com.calvivik.m.view.timeline.SectionItem;
import com.calvivik.m.view.timeline.SectionProposalView;
import com.calvivik.m.view.timeline.TimeLineAdapter;
import com.calvivik.m.widget.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public  class ActProHistory extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final int DEFAULT_COUNT = 2;
    @BindView(R.id.content_view)
    ListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Written on the worker thread inside parseServerMessages and read in refreshTimeline's
     * synchronized block; localMessages is filled once in initViews on the main thread.
     */
    private List<BaseMessageModel> serverMessages;
    private List<BaseMessageModel> localMessages;
    private TimeLineAdapter timeLineAdapter;
    @BindView(R.id.btn_close_pro)
    Button btn_close_pro;
    String proposalUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_history);
        // Binding must precede initData, which sets the adapter on listView.
        ButterKnife.bind(this);
        initViews();
        initData();

        // Loads server messages once on open without a pull. It must follow initData, because the
        // reply path uses refreshLayout and timeLineAdapter.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {

        serverMessages= new ArrayList<BaseMessageModel>();
        localMessages = new ArrayList<BaseMessageModel>();

        // The same uuid selects the local history here and the server proposal id in onRefresh.
        proposalUuid = getIntent().getStringExtra("PROPOSAL_UUID");
        ProposalProvider provider = new ProposalProvider(context);
        List<ProposalHistory> proposalHistories = provider.getProposalHistories(proposalUuid);
        for (int i = 0, len = proposalHistories.size(); i < len; i++) {
            ProposalHistory ph = proposalHistories.get(i);
            ProposalMessageModel msg = new ProposalMessageModel();
            // Converted to epoch milliseconds so local entries compare on the same scale as parsed
            // server entries when refreshTimeline sorts.
            msg.setUpdateTime(ph.getCreateTime().getTime());
            msg.setType(ph.getType());
            msg.setTitle(ph.getTitle());
            msg.setContent(ph.getContent());
            localMessages.add(msg);
        }
    }

    @OnClick(R.id.btn_close_pro)
    public void close(View view) {
        this.finish();
    }

    @Override
    public void initData() {
        // Starts with no sections; refreshTimeline supplies them later through setSections.
        timeLineAdapter = new TimeLineAdapter(getContext(), new ArrayList<SectionItem>(), sectionFactory);
        timeLineAdapter.setEmptyView(findViewById(R.id.empty_view));

        listView.setAdapter(timeLineAdapter);

        //下拉刷新组件
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.BLUE, Color.GRAY, Color.RED);
    }

    @Override
    public void onRefresh() {
        ProposalProvider provider = new ProposalProvider(context);
        // The server id is looked up again on every refresh, and the provider's result is used
        // without a null check.
        String serverId = provider.getProposalByUuid(proposalUuid).getServerProposalID();

        syncFromServer(serverId);
    }

    private void  syncFromServer(final String serverId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // what is 1 on success and 0 on failure, but handleMessage ignores it. On failure
                // the timeline is rebuilt from local entries plus whatever serverMessages
                // currently holds.
                Message msg = handler.obtainMessage();
                try {
                    ProposalPushServiceImp ppsi = new ProposalPushServiceImp(context);
                    String requestText = ppsi.buildMessageJson(serverId);
                    // The request runs synchronously on this worker thread; any exception from
                    // building, sending or parsing ends up as what 0.
                    String responseText = ppsi.sendSoapRequest(requestText,"CASClient","YOUR_CLIENT_SECRET");
                    boolean parseResult = parseServerMessages(responseText);
                    if (parseResult) {
                        msg.what = 1;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    msg.what = 0;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Locks on the activity, the same monitor refreshTimeline holds while copying. Invalid JSON
     * throws before the clear and keeps the previous list. A missing "Message" array makes
     * optJSONArray return null, so length() throws and the method returns false.
     */
    private synchronized boolean parseServerMessages(String responseText){
        JSONObject obj =  new JSONObject();
        boolean parseResult = true;
        try {
            obj=new JSONObject(responseText);
            JSONArray jsonArray = obj.optJSONArray("Message");
            this.serverMessages.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                int id = item.optInt("ID");
                int operateType = item.optInt("OperateType");
                String pushAccountName = item.optString("PushAccountName");
                String pushAccountFix = item.optString("PushAccountFix");
                String content = item.optString("Content");
                String contentUrl =item.optString("ContentURL");
                String createTime = item.optString("CreateTime");

                ProposalMessageModel msg = new ProposalMessageModel();
                // If CreateTime fails to parse, the exception jumps to the catch, leaving only the
                // entries added before it.
                msg.setUpdateTime(DateUtils.parseDate(createTime).getTime());                                           //更新时间
                msg.setType(operateType);
                // Only the send, view and share operation types get a title; any other type keeps
                // the empty title.
                String title = "";
                if(operateType == EnumProposalOptionHistoryType.SEND.getCode()){
                    title = "计划书发送";
                }
                else if(operateType == EnumProposalOptionHistoryType.LOOK.getCode()){
                    title = "计划书查看";
                }
                else if(operateType == EnumProposalOptionHistoryType.SHARE.getCode()){
                    title = "计划书分享";
                }
                msg.setTitle(title);
                msg.setContent(content);
                this.serverMessages.add(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseResult =  false;
        }
        return parseResult;
    }
    /**
     * Each message becomes one SectionItem, typed by its view type, in input order. Null or empty
     * input gives an empty list, and an exception is printed and returns the items built so far.
     */
    public List<SectionItem> buildSections(List<BaseMessageModel> msgs) {
        List<SectionItem> newSections = new ArrayList<>();
        if (msgs == null || msgs.size() < 1)
            return newSections;
        try {
            int last = 0;
            for (int i = 0; i < msgs.size(); i++) {
                BaseMessageModel msg = msgs.get(i);
                Time currentTime = new Time(Time.getCurrentTimezone());
                currentTime.set(msg.getUpdateTime());
                int julian = Time.getJulianDay(msg.getUpdateTime(), currentTime.gmtoff);
                if (last != julian) {
                    SectionItem sectionItem = new SectionItem(msg.getViewType(), msg);
                    newSections.add(sectionItem);
                } else {
                    SectionItem sectionItem = new SectionItem(msg.getViewType(), msg);
                    newSections.add(sectionItem);
                }
                last = julian;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return newSections;
    }

    private void refreshTimeline(){
        // Stops the pull spinner first, whether or not the fetch succeeded.
        refreshLayout.setRefreshing(false);
        List<BaseMessageModel> items = new ArrayList<>();
        // The fields are copied into a new list so sorting never reorders them.
        items.addAll(this.localMessages);
        synchronized (this) {
            items.addAll(this.serverMessages);
        }

        // Sorts newest first. With times 1000 and 2000, lhs 1000 is less than 2000, so the
        // comparator returns 1 and 2000 goes first. Collections.sort is stable, so equal times
        // keep local before server.
        Comparator<BaseMessageModel> comparator = new Comparator<BaseMessageModel>() {
            @Override
            public int compare(BaseMessageModel lhs, BaseMessageModel rhs) {
                if (lhs.getUpdateTime() == rhs.getUpdateTime()
                        || lhs.getUpdateTime().longValue() == rhs.getUpdateTime().longValue()){
                    return 0;
                } else {
                    if (lhs.getUpdateTime() < rhs.getUpdateTime()) {
                        return 1;
                    }else{
                        return -1;
                    }
                }
            }
        };
        Collections.sort(items, comparator);
        List<SectionItem> sections = buildSections(items);
        timeLineAdapter.setSections(sections);
    }

    /**
     * The factory ignores type and always returns a SectionProposalView.
     */
    private ISectionFactory sectionFactory = new ISectionFactory() {
        @Override
        public IView create(int type) {
            return new SectionProposalView(ActProHistory.this.getContext());
        }
    };

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshTimeline();
        }
    };

    int index = 0;
}
