/*
 * Shows a paged, pull-to-refresh list of messages that are read from a local store
 * (EbtMessageData) and topped up from the server through MsgService. init() must run before any
 * refresh or load call, because it creates the store, adapter and service that those calls use.
 * Pulling down requests newer messages ("UP"). Loading more first reads the next local page and
 * asks the server for older messages ("DOWN") only when none are left locally. In combined mode
 * (msgType 0) loadMoreHandler chains requests for types 2, 1, 3 and 5 one after another, adds up
 * how many messages were stored, and rebuilds the list once at the end. While scrolling, a
 * floating header shows the date of the first visible message and is pushed up when the next date
 * section reaches it.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.agentcard.CardProvider;
import com.calvivik.m.agentcard.entity.AgentCard;
import com.calvivik.m.data.EbtMessageData;
import com.calvivik.m.data.bean.EBTMessage;
import com.calvivik.m.data.bean.UserLicenceInfo;
import com.calvivik.m.utils.TimeUtils;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 消息主界面
 *
 */
public class MessageView extends FrameLayout {

    /**
     * Floating date header over the list; hidden while the adapter is empty or while the XListView
     * pull header is showing.
     */
    private LinearLayout sortKeyLayout;
    private TextView sortKey;
    private XListView listView;
    private View rootView;
    private String agentId;
    private String companyId;
    private Context context;
    /**
     * Backing list handed to the adapter; pages are appended to it, and a refresh replaces its
     * contents.
     */
    private List<EBTMessage> messages = new ArrayList<EBTMessage>();
    private MessageAdapter adapter;
    private EbtMessageData messageData;
    // msgType 0 : 所有类型的消息放在一起
    private int selectedPosition = -1, msgType = -1, queryMode = 0, lastFirstVisible = -1;
    /**
     * "UP" means fetch newer (pull down) and "DOWN" means fetch older (load more); finishLoading,
     * parseRefreshResult and the chain's final step branch on it.
     */
    private String direction;
    private MsgService msgService;
    private UserLicenceInfo currentUser;
    /**
     * Number of local pages currently shown; reloadMessages sets it from the rebuilt window and
     * loadLocalMessages raises it by one for each non-empty page.
     */
    private int pageIndex = 0;
    private final int pageSize = 10;
    /**
     * Set by the refresh entry points so the next non-empty local load replaces the list instead
     * of appending; cleared once that happens.
     */
    private boolean refreshing = false;
    /**
     * Countdown for the combined-mode chain in loadMoreHandler: 3 asks for type 1, 2 for type 3, 1
     * for type 5, and 0 ends the chain.
     */
    private int retryStep = 0;
    /**
     * Messages stored across one chain; passed to reloadMessages so the rebuilt window grows to
     * include them.
     */
    private int newMessageCount = 0;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Sets combined mode (msgType 0, queryMode 1) and builds the store, adapter and service;
     * companyId becomes "" when no card or company link id is available.
     */
    public void init() {
        // 获取用户信息
        currentUser = UserLicenceInfo.getCurrentUser();
        // 获取用户代理人号
        agentId = "" + currentUser.getIdentity();
        // 获取用户所绑定的名片信息
        AgentCard card = new CardProvider(context).loadCard();
        if (card != null && card.getCompanyLinkId() != null) {
            companyId = String.valueOf(card.getCompanyLinkId());
        } else {
            companyId = "";
        }
        queryMode = 1;
        msgType = 0;
        messageData = new EbtMessageData(this.context);
        adapter = new MessageAdapter(context);
        msgService = new MsgService();
        listView.setAdapter(adapter);
    }

    /**
     * Inflates the layout into this view, attaches an empty-state view and enables load-more, then
     * wires the listeners; the adapter is attached later in init().
     */
    private void initViews() {
        rootView = inflate(context, R.layout.message_main_view, this);
        listView = (XListView) findViewById(R.id.desktop_message_listview);
        View view = inflate(context, R.layout.view_listview_empty, null);
        listView.setEmptyView(view);
        listView.setPullLoadEnable(true);
        sortKeyLayout = (LinearLayout) findViewById(R.id.sort_key_layout);
        sortKey = (TextView) findViewById(R.id.sort_key);
        setPageIndex(0);
        setListener();
    }

    /**
     * 设置消息类型
     */
    public void setMsgType(int type) {
        msgType = type;
    }

    private int getPageIndex() {
        return pageIndex;
    }

    private void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private void setListener() {
        listView.setOnItemClickListener(itemClickListener);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // refresh
                direction = "UP";
                // For msgType 0 this starts the four-request chain; for any other type it sends a
                // single request to refreshHandler.
                requestMessages(direction);
            }

            @Override
            public void onLoadMore() {
                // load more
                direction = "DOWN";
                // Footer is shown at once; if the next local page exists, loading stops
                // immediately and no request is made.
                listView.getFooterView().show();
                if (loadLocalMessages()) {
                    listView.stopLoadMore();
                    listView.getFooterView().hide();
                } else {
                    listView.getFooterView().show();
                    requestMessages(direction);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:

                        break;
                    case SCROLL_STATE_IDLE:

                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The date header shows only when there are items and the pull header is hidden,
                // so the two never overlap.
                if (adapter.getCount() < 1) {
                    if (sortKeyLayout.getVisibility() == View.VISIBLE) {
                        sortKeyLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (listView.isHeaderHidden()) {
                        if (sortKeyLayout.getVisibility() == View.GONE) {
                            sortKeyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (sortKeyLayout.getVisibility() == View.VISIBLE) {
                            sortKeyLayout.setVisibility(View.GONE);
                        }
                    }

                    // List positions include the XListView header row, so adapter index =
                    // firstVisibleItem - 1, as in onItemClick.
                    EBTMessage msg = adapter.getMessage(firstVisibleItem - 1);
                    // Text is rebuilt only when the first visible row changes; the push-up offset
                    // is reset first so a new section starts flush at the top.
                    if (firstVisibleItem != lastFirstVisible) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sortKeyLayout.getLayoutParams();
                        params.topMargin = 0;
                        sortKeyLayout.setLayoutParams(params);
                        sortKey.setText(TimeUtils.formatDate(msg.getCreateDate(), "yyyy-MM-dd") + "  " + TimeUtils.getTimeDescription(msg.getCreateDate()));
                    }
                    // Reduces to getSectionStart(firstVisibleItem - 1) == firstVisibleItem; only
                    // then is the header slid against the first child.
                    if (adapter.getSectionStart(firstVisibleItem - 1) + 1 == firstVisibleItem + 1) {
                        View firstView = view.getChildAt(0);
                        if (null != firstView) {
                            int sectionHeight = sortKeyLayout.getHeight();
                            int bottom = firstView.getBottom();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sortKeyLayout.getLayoutParams();
                            // Example: header 40 px tall and first child bottom at 25 px gives
                            // topMargin -15, so the header slides up by 15 px as the next section
                            // arrives.
                            if (bottom < sectionHeight) {
                                params.topMargin = (int) ((float) (bottom - sectionHeight));
                                sortKeyLayout.setLayoutParams(params);
                            } else {
                                if (params.topMargin != 0) {
                                    params.topMargin = 0;
                                    sortKeyLayout.setLayoutParams(params);
                                }
                            }
                        }
                    }
                    lastFirstVisible = firstVisibleItem;
                }
            }

        });
    }

    /**
     * 加载本地消息
     */
    private boolean loadLocalMessages() {
        // Reads up to pageSize messages starting at the current list length (for example 20 shown
        // reads 20 to 30), appends them, and returns true only if any were found; pageIndex and
        // the list are left unchanged when the page is empty.
        boolean dataAvailable = false;
        int pageIndex = getPageIndex() + 1;
        List<EBTMessage> tempMessages = queryMessages(msgType, queryMode, messages.size());
        if (tempMessages.size() != 0) {
            // On a refresh the first page found replaces the old contents, and the list is
            // notified and scrolled back to the top.
            if (refreshing) {
                listView.stopLoadMore();
                listView.getFooterView().hide();
                messages.clear();
            }
            messages.addAll(tempMessages);
            setPageIndex(pageIndex);
            adapter.setMessages(messages);
            if (refreshing) {
                refreshing = false;
                adapter.notifyDataSetChanged();
                listView.setSelection(0);
            }
            dataAvailable = true;
        }
        return dataAvailable;
    }

    /**
     * 重新加载本地消息
     *
     * @param newMsgCount 新消息条数
     */
    private boolean reloadMessages(int newMsgCount) {
        // Rounds (shown + new) up to whole pages and reloads that many pages from offset 0, so the
        // list keeps its length and gains the new items. Example: 23 shown and 4 new gives 27, so
        // 2 pages plus a remainder means 3 pages, and offsets 0 to 30 are queried. An empty list
        // with nothing new still loads one page. The pull header is always stopped, and the return
        // value tells whether anything is shown.
        boolean dataAvailable = false;
        int itemCount = messages.size() + newMsgCount;
        int page = itemCount / pageSize;
        page = itemCount % pageSize > 0 ? page + 1 : page;
        List<EBTMessage> tempMessages;
        if (page == 0) {
            tempMessages = queryMessagesByPage(msgType, queryMode, 0, 1);
            if (tempMessages.size() > 0) {
                setPageIndex(1);
            }
        } else {
            tempMessages = queryMessagesByPage(msgType, queryMode, 0, page);
            setPageIndex(page);
        }
        messages.clear();
        messages.addAll(tempMessages);
        adapter.setMessages(messages);
        listView.stopRefresh();
        refreshing = false;
        dataAvailable = tempMessages.size() != 0;
        return dataAvailable;
    }

    /**
     * 发出请求
     */
    private void requestMessages(String direction) {
        // Combined mode switches msgType to 2 and starts the chain on loadMoreHandler, resetting
        // its countdown and counter; the chain sets msgType back to 0 when it ends. Other types
        // send one request to refreshHandler starting from the store's id for that type and
        // direction; only types 1, 2, 3 and 5 send anything.
        if (msgType == 0) {
            retryStep = 3;
            newMessageCount = 0;
            msgType = 2;
            String msgId = messageData.getMaximumMsgId(msgType, direction);
            msgService.requestEbtInfoList(agentId, companyId, msgId, direction, "" + pageSize, msgType + "",
                    loadMoreHandler);
        } else {
            String msgId = messageData.getMaximumMsgId(msgType, direction);
            if (msgType == 2) {
                msgService.requestEbtInfoList(agentId, companyId, msgId, direction, "" + pageSize, msgType + "",
                        refreshHandler);
            } else if (msgType == 1) {
                msgService.requestEbtInfoList(agentId, companyId, msgId, direction, "" + pageSize, msgType + "",
                        refreshHandler);
            } else if (msgType == 5) {
                msgService.requestEbtInfoList(agentId, companyId, msgId, direction, "" + pageSize, msgType + "",
                        refreshHandler);
            } else if (msgType == 3) {
                msgService.requestProposalHistory(agentId, msgId, direction, "" + pageSize, msgType + "", refreshHandler);
            }
        }
    }

    /**
     * 本地查询消息
     *
     * @param start 查询起始位置
     */
    private List<EBTMessage> queryMessages(int type, int mode, int start) {
        // The store is asked for the range start to start + pageSize, for example 20 to 30.
        List<EBTMessage> temp = new ArrayList<EBTMessage>();
        temp = messageData.getMessage(type, mode, start, start + pageSize);
        return temp;
    }

    /**
     * 本地分页查询消息
     *
     * @param start 查询起始位置
     */
    private List<EBTMessage> queryMessagesByPage(int type, int mode, int start, int page) {
        // Range covers page whole pages from start, for example start 0 and page 3 gives 0 to 30.
        List<EBTMessage> temp = new ArrayList<EBTMessage>();
        temp = messageData.getMessage(type, mode, start, start + (pageSize * page));
        return temp;
    }

    /**
     * 刷新消息
     */
    public void refreshMessages() {
        // Resets to combined mode and reloads one page from the store. If that is empty, it starts
        // the type 2, 1, 3, 5 chain upward from id "0"; otherwise it only stops the load-more
        // footer, because direction is "DOWN".
        if (sortKeyLayout.getVisibility() == View.VISIBLE) {
            sortKeyLayout.setVisibility(View.GONE);
        }
        refreshing = true;
        clearMessages();
        pageIndex = 0;
        queryMode = 1;
        msgType = 0;
        direction = "DOWN";
        if (!reloadMessages(0)) {
            direction = "UP";
            retryStep = 3;
            msgType = 2;
            msgService.requestEbtInfoList(agentId, companyId, "0", direction, "" + pageSize, msgType + "",
                    loadMoreHandler);
        } else {
            finishLoading();
        }
    }

    /**
     * 根据消息类型刷新
     * @param type
     */
    public void refreshByType(int type) {
        // Same reset for a single type. If the first local page is empty, it asks the server for
        // messages above id "0"; requestEbtInfoList is used here for every type, unlike
        // requestMessages.
        if (sortKeyLayout.getVisibility() == View.VISIBLE) {
            sortKeyLayout.setVisibility(View.GONE);
        }
        refreshing = true;
        clearMessages();
        pageIndex = 0;
        queryMode = 1;
        msgType = type;
        direction = "DOWN";
        if (!loadLocalMessages()) {
            direction = "UP";
            msgService.requestEbtInfoList(agentId, companyId, "0", direction, "" + pageSize, msgType + "",
                    refreshHandler);
        } else {
            finishLoading();
        }
    }

    /**
     * 获取新保单状态、信息
     */
    public void getProposalHistoryInfoNews() {
        // Same flow fixed to type 3; the remote fallback goes through requestProposalHistory with
        // an empty fromId.
        if (sortKeyLayout.getVisibility() == View.VISIBLE) {
            sortKeyLayout.setVisibility(View.GONE);
        }
        refreshing = true;
        clearMessages();
        pageIndex = 0;
        queryMode = 1;
        msgType = 3;
        direction = "DOWN";
        if (!loadLocalMessages()) {
            direction = "UP";
            msgService.requestProposalHistory(agentId, "", direction, "" + pageSize, msgType + "", refreshHandler);
        } else {
            finishLoading();
        }
    }

    /**
     * Empties the shared list and tells the adapter, so the old rows disappear before any reload.
     */
    private void clearMessages() {
        messages.clear();
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
    }

    /**
     * 解析请求数据
     *
     * @param result
     */
    private void parseRefreshResult(String result) {
        // Expects a JSON object with a "Message" array, stores it and gets back how many were
        // added; shows a "no more" toast when nothing was added or the result is empty. "DOWN"
        // then appends the next local page, while "UP" rebuilds the window enlarged by that count
        // so new items appear.
        JSONArray messageArray;
        int count = 0;
        if (!TextUtils.isEmpty(result)) {
            messageArray = null;
            try {
                Object valueObject = new JSONTokener(result).nextValue();
                JSONObject jObject = (JSONObject) valueObject;
                messageArray = jObject.getJSONArray("Message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            EbtMessageData responseMessage = new EbtMessageData(context);
            count = responseMessage.addEbtMessages(messageArray);
            if (count < 1) {
                UIHelper.showToast(context, getResources().getString(R.string.msg_no_more), true);
            }
        } else {
            UIHelper.showToast(context, getResources().getString(R.string.msg_no_more), true);
        }
        if ("DOWN".equals(direction)) {
            loadLocalMessages();
        } else {
            reloadMessages(count);
        }
        finishLoading();
    }

    /**
     * 更新listview
     */
    private void finishLoading() {
        // "DOWN" hides the load-more footer; "UP" stamps the refresh time and closes the pull
        // header.
        if ("DOWN".equals(direction)) {
            listView.stopLoadMore();
            listView.getFooterView().hide();
        } else {
            listView.setRefreshTime(TimeUtils.getCurrentTime());
            listView.stopRefresh();
        }
    }

    /**
     * 解析请求数据已获取最新消息条数
     *
     * @param result
     */
    private void parseNewCount(String result) {
        // Same parsing as parseRefreshResult, but it only stores the messages and adds to
        // newMessageCount; the list is rebuilt once the chain ends.
        JSONArray messageArray;
        int count = 0;
        if (!TextUtils.isEmpty(result)) {
            messageArray = null;
            try {
                Object valueObject = new JSONTokener(result).nextValue();
                JSONObject jObject = (JSONObject) valueObject;
                messageArray = jObject.getJSONArray("Message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            EbtMessageData responseMessage = new EbtMessageData(context);
            count = responseMessage.addEbtMessages(messageArray);
            newMessageCount += count;
        }
    }

    /**
     * 详情页Listener
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Subtracts the list header row to get the adapter index.
            selectedPosition = position - 1;
            EBTMessage message = adapter.getMessage(selectedPosition);
            // Marks the message read both in memory and in the store before opening the detail
            // screen, so the list shows it read on return.
            adapter.getMessage(selectedPosition).setIsRead(true);
            messageData.updateMsgIsRead(adapter.getMessage(selectedPosition));
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(context, ActMsgDetail.class);
            intent.putExtra("EBTMessage", message);
            context.startActivity(intent);
        }
    };

    /**
     * 加载数据handler
     */
    private Handler refreshHandler = new Handler() {

        // what 26 is the code MsgService uses when a response string arrived (possibly ""); any
        // other code shows a failure toast and rebuilds the current window without new items.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 26:
                    String result = (String) msg.obj;
                    parseRefreshResult(result);
                    break;

                default:
                    UIHelper.showToast(context, "加载数据失败", true);
                    reloadMessages(0);
                    finishLoading();
                    break;
            }
        }

    };

    /**
     * 依次请求各类型新消息并统计新消息条数的handler
     */
    private Handler loadMoreHandler = new Handler() {

        // Runs each step of the combined-mode chain. A failed step shows a toast but still moves
        // on, because the countdown below runs after the switch in every case.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 26:
                    String result = (String) msg.obj;
                    parseNewCount(result);
                    break;

                default:
                    UIHelper.showToast(context, "加载数据失败", true);
                    break;
            }

            // Each step sends the next request with this same handler, so the types are fetched
            // one at a time in the order 2, 1, 3, 5; type 3 goes through requestProposalHistory.
            if (retryStep == 3) {
                retryStep--;
                msgType = 1;
                String msgId = messageData.getMaximumMsgId(msgType, direction);
                msgService.requestEbtInfoList(agentId, companyId, msgId, direction, "" + pageSize, msgType + "",
                        loadMoreHandler);
            } else if (retryStep == 2) {
                retryStep--;
                msgType = 3;
                String msgId = messageData.getMaximumMsgId(msgType, direction);
                msgService.requestProposalHistory(agentId, msgId, direction, "" + pageSize, msgType + "",
                        loadMoreHandler);
            } else if (retryStep == 1) {
                retryStep--;
                msgType = 5;
                String msgId = messageData.getMaximumMsgId(msgType, direction);
                msgService.requestEbtInfoList(agentId, companyId, msgId, direction, "" + pageSize, msgType + "",
                        loadMoreHandler);
            } else {
                // Restores combined mode for the next pull. "DOWN" appends the next local page,
                // while "UP" rebuilds the window enlarged by everything the chain stored.
                msgType = 0;
                if ("DOWN".equals(direction)) {
                    loadLocalMessages();
                    if (newMessageCount == 0) {

                    }
                } else {
                    reloadMessages(newMessageCount);
                }
                finishLoading();
            }
        }
    };

}
