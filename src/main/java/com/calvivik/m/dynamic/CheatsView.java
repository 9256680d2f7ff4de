/*
 * Shows a paged, date-sectioned message list read from a local store and fetches more from the
 * server when the store runs short. Server replies are written into the store first, and the
 * visible list is then extended or rebuilt from it. direction records whether a load is a
 * pull-to-refresh ("UP") or a load-more ("DOWN"); this decides both how the reply is merged and
 * which spinner is stopped. msgType 0 means all types and triggers a chained fetch of types 2, 1,
 * 3 and 5 through loadMoreHandler. Other types use one request answered on refreshHandler.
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

public class CheatsView extends DynamicBaseView {
    private XListView listView;
    private MessageAdapter adapter;
    /**
     * The same list object is given to the adapter, so clearing or appending here changes what the
     * adapter shows once it is notified.
     */
    private List<EBTMessage> messages = new ArrayList<>();
    // 当前选中的item
    private int selectedPosition = -1;
    // 消息的来源
    private EbtMessageData messageData;
    /**
     * 用于判断查询的消息类型
     */
    private int msgType = -1;
    private int queryType = 0;
    /**
     * Top visible position from the previous scroll callback; the header text and margin are reset
     * only when it changes.
     */
    private int lastTopPosition = -1;
    private View containerView;
    private LinearLayout sortKeyLayout;
    private TextView sortKeyView;
    private String identity;
    private UserLicenceInfo licenceInfo;
    private String cardCode;
    private MsgService msgService;
    /**
     * Number of pageSize pages shown so far. fillPage sets it from the rounded-up row count, and
     * loadNextPage increments it.
     */
    private int pageIndex = 0;
    private final int pageSize=10;
    private String direction;//消息数组的加载顺序
    /**
     * True while a refresh or reload is in progress. The next successful loadNextPage then clears
     * the old rows before appending and scrolls to the top, and fillPage resets the flag.
     */
    private boolean refreshing = false;
    /**
     * 分步加载全部消息时剩余的步骤数
     */
    private int loadStep = 0;
    /**
     * Sum of new messages stored across the steps of a chained all-types fetch; it decides how
     * many rows fillPage shows once the chain ends.
     */
    private int extraCount = 0; //用于统计下载数
    private Context context;

    public CheatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initViews runs before init because init attaches the adapter to the list view that
        // initViews inflates.
        initViews();
        init();
    }

    public CheatsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheatsView(Context context) {
        this(context, null);
    }

    @Override public void reload() {
        reloadByType(2);
    }

    public void init() {
        licenceInfo = UserLicenceInfo.getCurrentUser();
        identity = String.valueOf(licenceInfo.getIdentity());
        CardProvider provider = new CardProvider(context);
        AgentCard card = provider.loadCard();
        // Without a saved card or a company link id, the card code is sent as an empty string.
        if (card!=null&&card.getCompanyLinkId()!=null) {
            cardCode=String.valueOf(card.getCompanyLinkId());
        }else {
            cardCode="";
        }
        queryType = 1;
        msgType = 0;
        messageData = new EbtMessageData(context);
        adapter = new MessageAdapter(context);
        msgService = new MsgService();
        listView.setAdapter(adapter);
    }

    private void initViews() {
        containerView = inflate(context, R.layout.message_main_view, this);
        listView = (XListView) findViewById(R.id.desktop_message_listview);
        View emptyView = inflate(context, R.layout.view_listview_empty, null);
        listView.setEmptyView(emptyView);
        listView.setPullLoadEnable(true);
        sortKeyLayout = (LinearLayout) findViewById(R.id.sort_key_layout);
        sortKeyView = (TextView) findViewById(R.id.sort_key);
        setPageIndex(0);
        setListener();
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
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

            // Pull-to-refresh goes straight to the server with direction UP, and fillPage merges
            // the reply.
            @Override public void onRefresh() {
                direction = "UP";
                loadMessages(direction);
            }

            // Load-more first tries the next page from the local store. Only when the store has
            // nothing past the shown rows does it ask the server with direction DOWN.
            @Override public void onLoadMore() {
                direction = "DOWN";
                listView.getFooterView().setLoadingState();
                if (loadNextPage()) {
                    listView.stopLoadMore();
                    listView.getFooterView().setNormalState();
                } else {
                    listView.getFooterView().setLoadingState();
                    loadMessages(direction);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 消息列表为空时 头部分隔条不可见
                if (adapter.getCount() < 1) {
                    if (sortKeyLayout.getVisibility() == View.VISIBLE) {
                        sortKeyLayout.setVisibility(View.GONE);
                    }
                    return;
                }
                // 显示或隐藏头部分隔条
                if (listView.isRefreshHeaderHidden() == true) {
                    if (sortKeyLayout.getVisibility() == View.GONE) {
                        sortKeyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (sortKeyLayout.getVisibility() == View.VISIBLE) {
                        sortKeyLayout.setVisibility(View.GONE);
                    }
                }
                // Like the click handler, this subtracts one from the list position to get the
                // adapter's message index.
                EBTMessage msg = adapter
                        .getMessage(firstVisibleItem - 1);
                // 必须判断首次调用此方法，否则无法显示头部分隔条内容
                if (firstVisibleItem != lastTopPosition) {
                    // On a new top row, the header snaps back to its resting position and shows
                    // that message's date and day label.
                    MarginLayoutParams layoutParams = (MarginLayoutParams) sortKeyLayout
                            .getLayoutParams();
                    layoutParams.topMargin = 0;
                    sortKeyLayout.setLayoutParams(layoutParams);
                    String dateStr = TimeUtils.formatDate(msg
                            .getCreateDate(), "yyyy-MM-dd");
                    sortKeyView.setText(dateStr + "  "
                            + TimeUtils.getDayLabel(msg.getCreateDate()));
                }
                // 判断是否是每组的第一个view，若是，则开始下一组头部分隔条滚动处理
                if (adapter.getSectionStart(firstVisibleItem - 1) + 1 == firstVisibleItem + 1) {
                    // When getSectionStart for the top message equals firstVisibleItem, the header
                    // is pushed up as the top child scrolls out. For example, a header height of
                    // 40 and a child bottom of 25 give a top margin of -15; once the bottom
                    // reaches the header height, the margin returns to 0.
                    View sectionView = view.getChildAt(0);
                    if (sectionView != null) {
                        final int sectionViewHeigt = sortKeyLayout.getHeight();
                        int bottom = sectionView.getBottom();
                        MarginLayoutParams layoutParams = (MarginLayoutParams) sortKeyLayout
                                .getLayoutParams();
                        if (bottom < sectionViewHeigt) {
                            float pushedDistance = bottom - sectionViewHeigt;
                            layoutParams.topMargin = (int) pushedDistance;
                            sortKeyLayout.setLayoutParams(layoutParams);
                        } else {
                            if (layoutParams.topMargin != 0) {
                                layoutParams.topMargin = 0;
                                sortKeyLayout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
                lastTopPosition = firstVisibleItem;
            }
        });
    }

    /**
     * 点击消息Item时，跳到消息详情页
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // List positions are one ahead of adapter indexes, so position 3 opens the message at
            // index 2. The message is marked read in memory and in the store before the detail
            // screen opens.
            selectedPosition = position - 1;
            EBTMessage message = adapter.getMessage(selectedPosition);
            adapter.getMessage(selectedPosition).setIsRead(true);
            messageData.updateMsgIsRead(adapter.getMessage(selectedPosition));
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(context, ActMsgDetail.class);
            intent.putExtra("EBTMessage", message);
            context.startActivity(intent);
        }
    };

    /**
     * 加载下一页
     */
    private boolean loadNextPage() {
        // Reads the next pageSize messages from the store, starting at the count already shown;
        // with 10 shown, it asks for rows 10 to 20. It returns false and changes nothing when no
        // rows come back.
        int pageNumber = getPageIndex() + 1;
        List<EBTMessage> newMessages = queryMessages(msgType, queryType, messages.size());
        if (newMessages.size() != 0) {
            // During a refresh, the old rows are dropped only now that replacement rows exist, and
            // the load-more footer is reset.
            if (refreshing) {
                listView.stopLoadMore();
                listView.getFooterView().setNormalState();
                messages.clear();
            }
            messages.addAll(newMessages);
            setPageIndex(pageNumber);
            adapter.setMessages(messages);
            if (refreshing) {
                refreshing = false;
                adapter.notifyDataSetChanged();
                listView.setSelection(0);
            }
            return true;
        }
        return false;
    }

    /**
     * 填充页面
     */
    private boolean fillPage(int newSize) {
        // Rebuilds the whole list from the store, rounding the shown rows plus the newly stored
        // ones up to whole pages. For example, 10 shown plus 3 new gives 13, so 2 pages are read,
        // covering rows 0 to 20.
        int queryNumber = messages.size() + newSize;
        List<EBTMessage> newMessages;
        int fullPageNumber = queryNumber / pageSize;
        if (queryNumber % pageSize > 0) {
            fullPageNumber++;
        }
        // With nothing shown and nothing new, it still reads one page, but counts that page only
        // if rows came back.
        if (fullPageNumber == 0) {
            newMessages = queryMessagesPaged(msgType, queryType, 0, 1);
            if (newMessages.size() > 0) {
                setPageIndex(1);
            }
        } else {
            newMessages = queryMessagesPaged(msgType, queryType, 0, fullPageNumber);
            setPageIndex(fullPageNumber);
        }
        messages.clear();
        messages.addAll(newMessages);
        adapter.setMessages(messages);
        // It also ends the pull-to-refresh header and clears refreshing, so every refresh path can
        // finish here.
        listView.stopRefresh();
        refreshing = false;
        return newMessages.size() != 0;
    }

    private void loadMessages(String direction) {
        String lastMsgId;
        // msgType 0 starts the chained fetch. It switches to type 2, resets the counter and sets
        // loadStep to 3, so loadMoreHandler goes on through types 1, 3 and 5 before showing the
        // results.
        if (msgType == 0) {
            loadStep = 3;
            extraCount = 0;
            msgType = 2;
            lastMsgId = messageData.getMaximumMsgId(msgType, direction);
            msgService.requestEbtInfoList(identity, cardCode, lastMsgId, direction,
                    pageSize+"", msgType + "", loadMoreHandler);
        }else {
            // For a single type, the request resumes from the store's id for that type and
            // direction, and the reply goes to refreshHandler. Type 3 uses the proposal history
            // call, which takes no card code.
            lastMsgId = messageData.getMaximumMsgId(msgType, direction);
            if(msgType == 2){
                msgService.requestEbtInfoList(identity, cardCode, lastMsgId, direction,
                        pageSize+"", msgType + "", refreshHandler);
            }else if(msgType == 1){
                msgService.requestEbtInfoList(identity, cardCode, lastMsgId, direction,
                        pageSize+"", msgType + "", refreshHandler);
            }else if(msgType == 5){
                msgService.requestEbtInfoList(identity, cardCode, lastMsgId, direction,
                        pageSize+"", msgType + "", refreshHandler);
            }else if (msgType == 3) {
                msgService.requestProposalHistory(identity,lastMsgId,direction,
                        pageSize + "", msgType + "", refreshHandler);
            }
        }
    }


    /**
     * 查询消息
     */

    private List<EBTMessage> queryMessages(int msgType, int queryType, int offset) {
        // Reads stored messages in the range offset to offset + pageSize; for example, offset 20
        // reads 20 to 30.
        List<EBTMessage> messages = new ArrayList<>();
        messages = messageData.getMessage(msgType, queryType,
                offset, offset + pageSize);
        return messages;
    }

    /**
     * 按页数查询消息
     */

    private List<EBTMessage> queryMessagesPaged(int msgType, int queryType, int offset, int pageNumber) {
        // Reads pageNumber pages at once, from offset to offset + pageNumber * pageSize; offset 0
        // with 3 pages reads 0 to 30.
        List<EBTMessage> messages = new ArrayList<EBTMessage>();
        messages = messageData.getMessage(msgType, queryType,
                offset, offset + pageNumber * pageSize);
        return messages;
    }


    /**
     * Returns to the all-types view with paging reset, an empty list and a hidden date header
     * before loading.
     */
    public void refresh() {
        if (sortKeyLayout.getVisibility() == View.VISIBLE) {
            sortKeyLayout.setVisibility(View.GONE);
        }
        refreshing = true;
        clearList();
        pageIndex = 0;
        queryType = 1;
        msgType = 0;
        direction = "DOWN";
        // Shows the local store if it has anything. Otherwise it fetches from id "0", starting at
        // type 2 with loadStep 3, so the chain goes on with types 1, 3 and 5.
        if (fillPage(0)) {
            finishLoading();
        } else {
            direction = "UP";
            loadStep = 3;
            msgType = 2;
            msgService.requestEbtInfoList(identity, cardCode, "0", direction,
                    pageSize+"", msgType + "", loadMoreHandler);
        }
    }

    /**
     * Shows only the given type. It shows the first local page if the store has one; otherwise it
     * sends a server request from id "0" with direction UP, and refreshHandler merges the reply
     * through fillPage.
     */
    public void reloadByType(int type){
        if (sortKeyLayout.getVisibility()==View.VISIBLE){
            sortKeyLayout.setVisibility(View.GONE);
        }
        refreshing=true;
        clearList();
        pageIndex=0;
        queryType=1;
        msgType=type;
        direction="DOWN";
        if (loadNextPage()){
            finishLoading();
        }else {
            direction="UP";
            msgService.requestEbtInfoList(identity,cardCode,"0",direction,pageSize+"",msgType+"",refreshHandler);
        }
    }

    /**
     * Performs the same reset as reloadByType, fixed to type 3, but the server fallback uses the
     * proposal history call with an empty last id.
     */
    public void getProposalHistoryInfoNews() {
        if (sortKeyLayout.getVisibility() == View.VISIBLE) {
            sortKeyLayout.setVisibility(View.GONE);
        }
        refreshing = true;
        clearList();
        pageIndex = 0;
        queryType = 1;
        msgType = 3;
        direction = "DOWN";
        if (loadNextPage()) {
            finishLoading();
        } else {
            direction = "UP";
            msgService.requestProposalHistory(identity,"",direction,pageSize+"",msgType+"",refreshHandler);
        }
    }

    /**
     * Notifies the adapter at once, so the old rows vanish before any load completes.
     */
    private void clearList() {
        messages.clear();
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
    }


    /**
     * Stores a single-type reply and then updates the list from the store. The reply is expected
     * to be a JSON object with a "Message" array, and a parse failure is only printed. The toast
     * tells the user when nothing new was stored or the reply was empty.
     */
    private void handleResponse(String msg) {
        int newSize = 0;
        if (!TextUtils.isEmpty(msg)) {
            JSONArray temp = null;
            try {
                JSONObject jo = (JSONObject) new JSONTokener(
                        msg).nextValue();
                temp = jo
                        .getJSONArray("Message");

            } catch (Exception e) {
                e.printStackTrace();
            }
            EbtMessageData ebtMessageData = new EbtMessageData(context);
            newSize = ebtMessageData.addEbtMessages(temp);
            if (newSize < 1) {
                UIHelper.showToast(context, getResources().getString(R.string.msg_no_more), true);
            }
        } else {
            UIHelper.showToast(context, getResources().getString(R.string.msg_no_more), true);
        }
        // A load-more appends the next stored page, while a refresh rebuilds the list large enough
        // to include the newSize new rows.
        if ("DOWN".equals(direction)) {
            loadNextPage();
        } else {
            fillPage(newSize);
        }
        finishLoading();
    }

    /**
     * Stops the spinner that matches the direction: the footer for DOWN, or the header with a new
     * refresh time otherwise.
     */
    private void finishLoading() {
        if ("DOWN".equals(direction)) {
            listView.stopLoadMore();
            listView.getFooterView().setNormalState();
        } else {
            listView.setRefreshTime(TimeUtils.getCurrentTime());
            listView.stopRefresh();
        }
    }

    /**
     * Used by the chained fetch: it stores one step's reply and only adds the count of newly
     * stored messages to extraCount. The list stays untouched until the chain ends, and an empty
     * reply adds nothing.
     */
    private void accumulateCount(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        JSONArray temp = null;
        try {
            JSONObject jo = (JSONObject) new JSONTokener(
                    msg).nextValue();
            temp = jo
                    .getJSONArray("Message");

        } catch (Exception e) {
            e.printStackTrace();
        }
        EbtMessageData ebtMessageData = new EbtMessageData(context);
        int newSize = ebtMessageData.addEbtMessages(temp);
        extraCount += newSize;

    }


    /**
     * Handles replies to single-type requests; what 26 carries the reply text in obj.
     */
    private Handler refreshHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 26:
                    String responseString = (String) msg.obj;
                    handleResponse(responseString);
                    break;
                default:
                    // On failure, the list is still rebuilt from whatever is stored and the
                    // spinners are stopped, so the view does not stay in a loading state.
                    UIHelper.showToast(context, "加载数据失败", true);
                    fillPage(0);
                    finishLoading();
                    break;
            }
        }
    };
    /**
     * Drives the all-types chain. Each reply is counted, whether it succeeded or failed, and then
     * the next type is requested, so one failed step does not stop the rest.
     */
    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 26:
                    String temp = (String) msg
                            .obj;
                    accumulateCount(temp);
                    break;
                default:
                    UIHelper.showToast(context, "加载数据失败", true);
                    break;
            }
            // loadStep counts down 3, 2, 1, 0 as types 1, 3 and 5 are requested after the first
            // type 2. Each request resumes from that type's own stored id in the same direction.
            if (loadStep == 3) {
                loadStep--;
                msgType = 1;
                String lastMsgId = messageData.getMaximumMsgId(msgType, direction);
                msgService.requestEbtInfoList(identity, cardCode, lastMsgId, direction,
                        pageSize+"", msgType + "", loadMoreHandler);
            } else if (loadStep == 2) {
                loadStep--;
                msgType = 3;
                String lastMsgId = messageData.getMaximumMsgId(msgType, direction);
                msgService.requestProposalHistory(identity, lastMsgId, direction,
                        pageSize+"", msgType + "", loadMoreHandler);
            } else if (loadStep == 1) {
                loadStep--;
                msgType = 5;
                String lastMsgId = messageData.getMaximumMsgId(msgType, direction);
                msgService.requestEbtInfoList(identity, cardCode, lastMsgId, direction,
                        pageSize+"", msgType + "", loadMoreHandler);
            } else {
                // After the last step, the view returns to all-types mode and shows the combined
                // result. For example, 4, 0, 2 and 1 new messages give extraCount 7, so with 10
                // shown fillPage reads 2 pages.
                msgType = 0;
                if ("DOWN".equals(direction)) {
                    loadNextPage();
                    if (extraCount == 0) {
                    }
                } else {
                    fillPage(extraCount);
                }
                finishLoading();
            }
        }
    };
}
