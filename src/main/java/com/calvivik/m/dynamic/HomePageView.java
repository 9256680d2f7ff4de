/*
 * Builds the home page: a banner carousel, four action shortcuts and a pull-to-refresh timeline of
 * customer interactions. The constructor inflates the layout and wires the views, then subscribes
 * the view to EventBus and JPush; those subscriptions are dropped on detach and restored on
 * attach. Events and refresh gestures lead to a handful of loaders. onRefresh asks MessageUtil for
 * remote messages, and loadBanner fetches banners over Rx. loadMessages reads interactions from
 * the local DAO, sorts them newest first, turns them into SectionItems through buildSectionItems
 * and hands them to the adapter, whose views come from sectionFactory.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.AppInitService;
import com.calvivik.m.Message.BaseMessageModel;
import com.calvivik.m.Message.MessageUtil;
import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.R;
import com.calvivik.m.activity.GetCustomerActivity;
import com.calvivik.m.agentcard.CardProvider;
import com.calvivik.m.agentcard.entity.AgentCard;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.CustomerInteractionDao;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.UserLicenceInfo;
import com.calvivik.m.data.rxModel.RxDataRequest;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.proposal.ActProposalMain;
import com.calvivik.m.utils.netstatus.NetChangedEvent;
import com.calvivik.m.view.timeline.ISectionFactory;
import com.calvivik.m.view.timeline.IView;
import com.calvivik.m.view.timeline.SectionCustomerView;
import com.calvivik.m.view.timeline.SectionDayView;
import com.calvivik.m.view.timeline.SectionItem;
import com.calvivik.m.view.timeline.SectionNoteView;
import com.calvivik.m.view.timeline.SectionProposalView;
import com.calvivik.m.view.timeline.SectionReMessageView;
import com.calvivik.m.view.timeline.TimeLineRecyclerAdapter;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 主页 页面
 * <p>
 * 包含轮播广告、工具栏导航、首页内容
 * <p>
 **/
public class HomePageView extends DynamicBaseView
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, JPushUtil.OnJPushReceivedListener {
    @SuppressWarnings("unused")
    private static final String TAG = "HomePageView";
    /**
     * Section view types. sectionFactory maps TYPE_DAY and TYPE_MONTH to SectionDayView. The other
     * types share numbers with interaction categories.
     */
    public static final int TYPE_DAY = 0;
    public static final int TYPE_CUSTOMER = 1;
    public static final int TYPE_MONTH = 10;
    public static final int TYPE_PROPOSAL = 4;
    private TimeLineRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private ActionItemView contrastAction;
    private ActionItemView planAction;
    private ActionItemView customerAction;
    private ActionItemView cheatsAction;
    private SwipeRefreshLayout refreshLayout;
    private SwitchView switchView;
    private View emptyView;
    /**
     * Empty-state image dimensions in pixels, read from dimension resources in initViews and
     * passed to the adapter in onLayout.
     */
    private int emptyWidth, emptyHeight;
    /**
     * Cleared on each onRefresh.
     */
    private List<BaseMessageModel> messages = new ArrayList<>();
    int page = 0;
    /**
     * Non-null only while a note bottom sheet is showing; the dismiss listener in showNoteDetail
     * sets it back to null.
     */
    private BottomSheetDialog noteDialog;
    private BottomSheetBehavior sheetBehavior;

    public HomePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Registered at construction and unregistered in onDetachedFromWindow. onAttachedToWindow
        // registers again when the view is attached after a detach.
        EventBus.getDefault().register(this);
        // The layout must be inflated before initViews, which looks up its children by id.
        inflate(context, R.layout.layout_4homepage_container, this);
        //  notice RecycleView Init
        initViews();

        // Registers for JPush callbacks, which reach onDataChanged.
        JPushUtil.addOnJPushReceivedListener(this);
    }

    public HomePageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageView(Context context) {
        this(context, null);
    }

    /**
     * Looks up and wires the action buttons, the banner SwitchView, the timeline RecyclerView and
     * the refresh layout; it runs once from the constructor.
     */
    private void initViews() {
        emptyHeight = (int) getResources().getDimension(R.dimen.home_empty_height);
        emptyWidth = (int) getResources().getDimension(R.dimen.home_empty_width);

        contrastAction = (ActionItemView) findViewById(R.id.action_contrast);
        planAction = (ActionItemView) findViewById(R.id.action_plan);
        customerAction = (ActionItemView) findViewById(R.id.action_getcustomer);
        cheatsAction = (ActionItemView) findViewById(R.id.action_cheats);
        contrastAction.setOnClickListener(this);
        planAction.setOnClickListener(this);
        customerAction.setOnClickListener(this);
        cheatsAction.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.content_view);
        switchView = (SwitchView) findViewById(R.id.switch_view);
        emptyView = findViewById(R.id.empty_view);

        // use a linear layout manager
        adapter = new TimeLineRecyclerAdapter(getContext(), new ArrayList<SectionItem>(), sectionFactory);
        // sectionFactory is a field initializer, so it is already set when the constructor calls
        // initViews and the adapter is built above.
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.BLUE, Color.GRAY, Color.RED);
        // A pull of 150 pixels starts a refresh, and the spinner scales in while moving from
        // offset 0 to 100.
        refreshLayout.setDistanceToTriggerSync(150);
        refreshLayout.setProgressViewOffset(true, 0, 100);
    }

    @Override
    public void reload() {
        refreshLayout.setRefreshing(true);
        onRefresh();
        loadBanner();
        updateCustomerCount();
    }

    /**
     * Builds a fresh bottom sheet for each call and shows the given note text in it; the close
     * button dismisses through the noteDialog field.
     */
    private void showNoteDetail(String desStr) {
        View noteView = View.inflate(getContext(), R.layout.layout_note_detail, null);
        final TextView description = (TextView) noteView.findViewById(R.id.note_description);
        ImageButton closeButton = (ImageButton) noteView.findViewById(R.id.action_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                noteDialog.dismiss();
            }
        });
        description.setText(desStr);
        // The content view needs a parent before BottomSheetBehavior.from can find the sheet
        // container, so setContentView must come first.
        noteDialog = new BottomSheetDialog(getContext());
        noteDialog.setContentView(noteView);
        sheetBehavior = BottomSheetBehavior.from((View) noteView.getParent());
        noteDialog.show();
        // Clearing the field on dismiss lets the dialog be collected; it covers both the close
        // button and a swipe or tap outside.
        noteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                noteDialog = null;
            }
        });
    }

    //——————————————————————— EventBus 相关 事件监听 BEG ——————————————————————
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        // A login changes the current user, so everything tied to the user is loaded again.
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetCustomerEvent getCustomerEvent) {
        updateCustomerCount();
    }


    /**
     * update Customer Number
     */
    private void updateCustomerCount() {
        // Reads the count from local CustomerData and narrows the long to an int for the badge.
        CustomerData customerData = new CustomerData(getContext());
        long count = customerData.getNumberOfContactForCustomerGet();
        customerAction.setNum((int) count);
    }

    /**
     * load banner from backend service
     */
    private void loadBanner() {
        // Banners that arrive go to showBanners. A failure is only logged, so the carousel keeps
        // whatever it showed before.
        AppInitService.getService().getBannerInfo(RxDataRequest.getRestHeader("/dat/banner"))
                .d(Schedulers.io())//在子线程中请求
                .a(AndroidSchedulers.mainThread())//回到主线程展示
                .b(new Action1<List>() {
                    @Override
                    public void call(List banners) {
                        showBanners(banners);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logBannerError(throwable);
                    }
                });
    }

    /**
     * @param banners banner
     */
    final void showBanners(List banners) {
        switchView.setBanners(banners);
    }

    /**
     * @param throwable error
     */
    private static void logBannerError(Throwable throwable) {
        Log.e("banner", "banner loading mistake：" + throwable.getMessage());
    }

    private void loadMessages() {

        // Reads the current user's interactions from the local database. The query is built with
        // conditions on UserIdentity, using 0 and the current identity, and on UpdateTime.
        // showInteractions sorts the result again, so its order here does not decide the display.
        InteractionUtil interactionUtil = InteractionUtil.getInstance(getContext());
        final int identity = AppContext.getCurrentUser().getIdentity();
        QueryBuilder<CustomerInteraction> queryBuilder = interactionUtil.getTopicItemDao().queryBuilder()
                .a(CustomerInteractionDao.Properties.UserIdentity.a(0), CustomerInteractionDao.Properties.UserIdentity.a("" + identity))
                .b(CustomerInteractionDao.Properties.UpdateTime);

        Query<CustomerInteraction> query = queryBuilder.a();
        List<CustomerInteraction> items = interactionUtil.query(query);
        showInteractions(items);
    }


    /**
     * Turns interactions, expected newest first, into timeline rows. A TYPE_MONTH header row goes
     * in before an item whenever its month differs from the month of the item before. Categories 6
     * and 8 carry a JSON description that is parsed into a ProposalMessageModel. Any other
     * category wraps the interaction itself. A null or empty input gives an empty list.
     */
    public static List<SectionItem> buildSectionItems(List interactions) {
        List<SectionItem> items = new ArrayList<>();
        if (interactions == null || interactions.size() < 1)
            return items;
        // Because the try wraps the whole loop, any exception, such as a malformed JSON
        // description, stops the build there. The rows added so far are still returned.
        try {
            Gson gson = new Gson();
            // Holds the year and month of the previous item; only the month part is compared when
            // deciding on a header.
            Pair<Integer, Integer> flag = new Pair<>(0, 0);
            for (int index = 0; index < interactions.size(); index++) {
                CustomerInteraction interaction = (CustomerInteraction) interactions.get(index);
                Time time = new Time(Time.getCurrentTimezone());
                time.set(interaction.getUpdateTime());
                // A Julian day number computed from the update time and the local GMT offset; a
                // month header is only considered when it is non-zero.
                int daysSince = Time.getJulianDay(interaction.getUpdateTime(), time.gmtoff);
                if (0 != daysSince) {
                    // For example, an item from May after an item from June gets a May header,
                    // while a second May item right after it gets none.
                    if (flag.second != time.month) {
                        items.add(new SectionItem(TYPE_MONTH, interaction.getUpdateTime()));
                    }
                }
                if (interaction.getCategory() == 6 || interaction.getCategory() == 8) {
                    items.add(new SectionItem(interaction.getCategory(), gson.fromJson(interaction.getDescription(), ProposalMessageModel.class)));
                } else {
                    items.add(new SectionItem(interaction.getCategory(), interaction));
                }
                // Recorded after the row is added, so the next item compares against this one.
                flag = new Pair<>(time.year, time.month);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }


    /**
     * CustomerEvent
     *
     * @param custoerEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerEvent custoerEvent) {
        // Refreshes only once the adapter exists.
        if (adapter != null) {
            onRefresh();
        }
    }

    /**
     * RefreshEvent
     *
     * @param refreshEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent refreshEvent) {
        // Only refresh events of type 1 concern this page; other types are ignored.
        if (refreshEvent != null && refreshEvent.getType() == 1 && adapter != null) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetChangedEvent event) {
        // Banners are fetched again when connectivity comes back, but not when it is lost.
        if (event.connected) {
            loadBanner();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        // Rebuilds the timeline from the local database only, with no network request.
        loadMessages();
    }
    //————————————————————————— EventBus 相关 事件监听 END ——————————————————————

    //——————————————————————— 提示内容展示 BEG ————————————————————————————————
    private void showInteractions(List<CustomerInteraction> interactions) {
        //加载完数据后
        refreshLayout.setRefreshing(false);

        //排序取出页面数据
        Collections.sort(interactions, new Comparator<CustomerInteraction>() {
            @Override
            public int compare(CustomerInteraction lhs, CustomerInteraction rhs) {
                // Sorts newest first: an item with time 5 against one with time 9 returns 1, so 9
                // comes first. getUpdateTime returns an object, so == alone would compare
                // references, and equals catches equal values.
                return lhs.getUpdateTime() == rhs.getUpdateTime() || lhs.getUpdateTime().equals(rhs.getUpdateTime()) ? 0 : (lhs.getUpdateTime() < rhs.getUpdateTime() ? 1 : -1);
            }
        });

        // Replaces all rows in the adapter at once.
        List<SectionItem> items = buildSectionItems(interactions);
        adapter.setSections(items);
    }

    /**
     * Creates the row view for a section type. Clickable customer, note, proposal and message rows
     * are set up here, and only note and message rows get sectionClickListener. An unknown type
     * returns null.
     */
    private ISectionFactory sectionFactory = new ISectionFactory() {

        @Override
        public IView create(int i) {
            IView view = null;
            // customer interaction categories
            if (i == 1
                    || i == 2
                    || i == 4
                    || i == 5
                    || i == 7) {
                // Categories 1, 2, 4, 5 and 7 all share the customer interaction row.
                SectionCustomerView customerView = new SectionCustomerView(getContext());
                view = customerView;
                customerView.setClickable(true);
            } else if ((i == TYPE_DAY) || (i == TYPE_MONTH)) {
                // Day and month headers share one view class, which is told which type it shows.
                view = new SectionDayView(getContext(), i);
            } else if (i == 3) {
                SectionNoteView noteView = new SectionNoteView(getContext());
                view = noteView;
                noteView.setClickable(true);
                noteView.setOnClickViewListener(sectionClickListener);
            } else if (i == 6) {
                SectionProposalView proposalView = new SectionProposalView(getContext());
                view = proposalView;
                proposalView.setClickable(true);
            } else if (i == 8) {
                SectionReMessageView messageView = new SectionReMessageView(getContext());
                view = messageView;
                messageView.setClickable(true);
                messageView.setOnClickViewListener(sectionClickListener);
            }

            return view;
        }
    };
    /**
     * Opens the note bottom sheet for note and re-message rows; clicks from other views are
     * ignored.
     */
    private IView.OnClickListner sectionClickListener = new IView.OnClickListner() {
        @Override
        public void onItemClick(View view, Object... data) {
            if (view instanceof SectionNoteView || view instanceof SectionReMessageView) {
                // These rows are expected to pass the description text as the first data argument.
                String description = (String) data[0];
                showNoteDetail(description);
            }
        }
    };
    //——————————————————————————— 提示内容展示 END ———————————————————————————————

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops a second register when the view is attached for the first
        // time after the constructor has already registered. JPush is re-added inside the same
        // check to keep the two subscriptions in step.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            JPushUtil.addOnJPushReceivedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach keeps events from reaching a view that is no longer on screen.
        EventBus.getDefault().unregister(this);
        JPushUtil.removeOnJPushReceivedListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch reports a module click to TalkingData. Contrast and cheats only show a
        // "coming soon" toast, while plan and getcustomer open their activities.
        switch (view.getId()) {
            case R.id.action_contrast:
                Toast.makeText(getContext(), "即将开放！", Toast.LENGTH_SHORT).show();
                TCAgent.onEvent(getContext(), "homepage_module", "comparison");
                break;
            case R.id.action_plan:
                TCAgent.onEvent(getContext(), "homepage_module", "proposal");
                Intent intentToProposal = new Intent(getContext(), ActProposalMain.class);
                getContext().startActivity(intentToProposal);
                break;
            case R.id.action_getcustomer:
                Intent intent = new Intent(getContext(), GetCustomerActivity.class);
                getContext().startActivity(intent);
                TCAgent.onEvent(getContext(), "homepage_module", "huoke");
                break;
            case R.id.action_cheats:
                Toast.makeText(getContext(), "即将开放！", Toast.LENGTH_SHORT).show();
                TCAgent.onEvent(getContext(), "homepage_module", "cheats");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets the paging state before the new request.
        page = 0;
        messages.clear();
        userLicenceInfo = UserLicenceInfo.getCurrentUser();
        // Passes the company id, which is empty when there is no card, and the user's identity as
        // a string. The Handler is created on the calling thread, which is the main thread for UI
        // callers.
        MessageUtil.requestMessages(getCompanyId(), userLicenceInfo.getIdentity() + "",
                getContext(), new Handler());
    }

    private int counter = 0;
    private UserLicenceInfo userLicenceInfo;

    private String getCompanyId() {
        CardProvider provider = new CardProvider(getContext());
        AgentCard card = provider.loadCard();
        // Returns an empty string when no agent card is stored or the card has no company link id.
        return (card != null && card.getCompanyLinkId() != null) ? String.valueOf(card.getCompanyLinkId()) : "";
    }

    @Override
    public void onDataChanged(int category, String data) {
        // A JPush message of any category triggers a full message refresh.
        if (adapter != null) {
            onRefresh();
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int topBarHeight = findViewById(R.id.app_layout).getHeight();
        int toolsHeight = findViewById(R.id.refresh_view).getHeight();
        // This local shadows the field: it is the space below the top bar, for example 1200 - 200
        // = 1000 pixels. The field is passed separately through this.emptyHeight.
        int emptyHeight = toolsHeight - topBarHeight;
        // Runs on every layout pass, so the empty-state sizing follows size changes.
        adapter.setImageSize(emptyHeight, emptyWidth, this.emptyHeight);
    }

}
