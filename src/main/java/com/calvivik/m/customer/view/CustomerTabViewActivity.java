/*
 * Shows one customer's interaction history as a timeline list with a line chart above it.
 * setArguments must run before refresh(), because the database query filters on the customer uuid
 * read from the Bundle. loadInteractions sends the query result two ways: to
 * HomePageView.buildSectionItems for the adapter, and to buildChartData for the chart. A section
 * factory chooses a row view for each section type. Note and re-message rows open a bottom sheet.
 * While the view is attached to a window, CustomerEvent and LoginEvent posts trigger the same
 * reload.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.CustomerInteractionDao;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.dynamic.CustomerEvent;
import com.calvivik.m.dynamic.HomePageView;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.view.linechartview.LineChartView;
import com.calvivik.m.view.timeline.ISectionFactory;
import com.calvivik.m.view.timeline.IView;
import com.calvivik.m.view.timeline.SectionCustomerView;
import com.calvivik.m.view.timeline.SectionDayView;
import com.calvivik.m.view.timeline.SectionItem;
import com.calvivik.m.view.timeline.SectionNoteView;
import com.calvivik.m.view.timeline.SectionProposalView;
import com.calvivik.m.view.timeline.SectionReMessageView;
import com.calvivik.m.view.timeline.TimeLineRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerTabViewActivity extends CustomerTabView implements View.OnClickListener {

    private static final String TAG = "CustomerTabViewActivity";
    /**
     * These three lists map interaction categories to chart levels: categories 1 to 3 are level 1,
     * 4 and 5 are level 2, and 6 is level 3. Any other category falls into level 3, because the
     * group choice in buildChartData defaults there.
     */
    private static final List<Integer> firstGroupCategories = new ArrayList();
    private static final List<Integer> secondGroupCategories = new ArrayList();
    private static final List<Integer> thirdGroupCategories = new ArrayList();

    static {
        firstGroupCategories.add(1);
        firstGroupCategories.add(2);
        firstGroupCategories.add(3);
        secondGroupCategories.add(4);
        secondGroupCategories.add(5);
        thirdGroupCategories.add(6);
    }

    private Context context;
    private Bundle arguments;
    private RecyclerView recyclerView;
    private String customerUuid;
    private String customerDetail;
    private TimeLineRecyclerAdapter timeLineAdapter;
    private BottomSheetDialog noteDialog;
    private Button todayButton;
    private ImageButton helpButton;
    private LinearLayoutManager layoutManager;
    private LineChartView lineChartView;


    public CustomerTabViewActivity(Context context) {
        this(context, null);
    }

    public CustomerTabViewActivity(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public CustomerTabViewActivity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so the view
        // gets events only while it is attached.
        inflate(context, R.layout.view_customer_tab_activity, this);
        // Field initializers run after super() and before this line. That means sectionFactory,
        // and sectionClickListener ahead of it, already exist when initViews passes the factory to
        // the adapter.
        initViews();
    }

    @Override
    public void refresh() {
        loadInteractions();
    }

    /**
     * A null Bundle throws at once rather than leaving customerUuid unset. Either key may still be
     * missing, and then its field becomes null.
     */
    public void setArguments(Bundle getBundle) {
        this.arguments = getBundle;
        if (this.arguments == null) {
            throw new RuntimeException("mGetBundle should not be null");
        }
        this.customerUuid = this.arguments.getString("customerUuid");
        this.customerDetail = this.arguments.getString("customer_detail");

    }


    private void initViews() {
        lineChartView = (LineChartView) findViewById(R.id.line_chart);
        recyclerView = (RecyclerView) findViewById(R.id.content_view);
        todayButton = (Button) findViewById(R.id.action_today);
        todayButton.setOnClickListener(this);
        helpButton = (ImageButton) findViewById(R.id.action_help);
        helpButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and shows the layout's empty view until
        // loadInteractions supplies sections.
        timeLineAdapter = new TimeLineRecyclerAdapter(getContext(), new ArrayList<SectionItem>(), sectionFactory);
        timeLineAdapter.setEmptyView(findViewById(R.id.empty_view));
        recyclerView.setAdapter(timeLineAdapter);
    }

    /**
     * Reads the logged-in user's identity from AppContext each time, so a reload after a
     * LoginEvent picks up the new user.
     */
    private void loadInteractions() {
        InteractionUtil instance = InteractionUtil.getInstance(getContext());
        int userType = AppContext.getCurrentUser().getIdentity();
        // The query builder receives three things: the customer uuid, the identity values 0 and
        // the current identity as a string, and the UpdateTime property. The same result list then
        // drives both the timeline and the chart.
        List<CustomerInteraction> interactions = instance.query(instance.getTopicItemDao().queryBuilder()
                .a(CustomerInteractionDao.Properties.CustomerUuid.a(customerUuid))
                .a(CustomerInteractionDao.Properties.UserIdentity.a(0), CustomerInteractionDao.Properties.UserIdentity.a("" + userType))
                .b(CustomerInteractionDao.Properties.UpdateTime)
                .a());
        List<SectionItem> sectionItems = HomePageView.buildSectionItems(interactions);
        timeLineAdapter.setSections(sectionItems);
        lineChartView.setData(buildChartData(interactions));
    }

    /**
     * Turns interactions into chart points, each pairing a level from 1 to 3 with an update time
     * in milliseconds. The list is walked from its last element to its first. The level of each
     * interaction is the highest group met so far in that walk, including the current one.
     * Example: categories 2, then 5, then 1 give levels 1, 2, 2. Interactions more than 120 days
     * old add no point, but they still raise the group flags.
     */
    private List<Pair<Integer, Long>> buildChartData(List<CustomerInteraction> interactions) {
        // For null or empty input the method returns null, and the chart receives null rather than
        // an empty list.
        if (interactions == null || interactions.size() < 1) return null;
        List<Pair<Integer, Long>> list = new ArrayList();
        boolean secondCategoryOccurred = false;
        boolean thirdCategoryOccurred = false;
        // firstDay holds the Julian day of the last point added. Its starting value of 0 matches
        // no recent date, so the first in-range interaction always adds a point. firstLineValue
        // carries the level forward from step to step.
        int firstDay = 0;
        int firstLineValue = 0;
        for (int i = interactions.size() - 1; i >= 0; i--) {
            CustomerInteraction interaction = interactions.get(i);
            int category = interaction.getCategory();
            int group = firstGroupCategories.contains(category) ? 1 : (secondGroupCategories.contains(category) ? 2 : 3);
            int currentValue = 0;
            switch (group) {
                case 1: // 1st group
                    if (thirdCategoryOccurred) {
                        currentValue = 3;
                    } else if (secondCategoryOccurred) {
                        currentValue = 2;
                    } else {
                        currentValue = 1;
                    }
                    break;
                case 2: // 2nd group
                    if (thirdCategoryOccurred) {
                        currentValue = 3;
                    } else {
                        secondCategoryOccurred = true;
                        currentValue = 2;
                    }
                    break;
                case 3: // 3rd group
                    thirdCategoryOccurred = true;
                    currentValue = 3;
                    break;
            }
            // Setting the Time to the interaction's moment fills gmtoff with the offset in force
            // at that moment. getJulianDay then uses that offset to find the local calendar day.
            Time time = new Time(Time.getCurrentTimezone());
            time.set(interaction.getUpdateTime());
            int theDay = Time.getJulianDay(interaction.getUpdateTime(), time.gmtoff);

            time.setToNow();
            // Today's Julian day is computed the same way from the current time, so the 120-day
            // test compares whole local days. For example, an interaction 121 days old gives a
            // difference of 121 and is skipped.
            int today = Time.getJulianDay(time.normalize(false), time.gmtoff);
            if (today - theDay > 120) { // Out of range
                currentValue = firstLineValue;
            } else if (firstDay != theDay) {
                firstDay = theDay;
                list.add(new Pair(currentValue, interaction.getUpdateTime()));
            } else {
                // Another interaction on the same day: if its level is higher, it replaces that
                // day's last point with its own level and time. currentValue is then reset, so
                // firstLineValue keeps the value it held before this step.
                if (firstLineValue < currentValue) {
                    list.remove(list.size() - 1);
                    list.add(new Pair(currentValue, interaction.getUpdateTime()));
                    currentValue = firstLineValue;
                } else {
                    currentValue = firstLineValue;
                }
            }

            firstLineValue = currentValue;
        }

        return list;
    }

    /**
     * Note and re-message rows pass the text to display as their first click argument.
     * showNoteDetail puts that text into the bottom sheet's description.
     */
    private IView.OnClickListner sectionClickListener = new IView.OnClickListner() {
        @Override
        public void onItemClick(View v, Object... args) {
            if (v instanceof SectionNoteView || v instanceof SectionReMessageView) {
                String date = (String) args[0];
                showNoteDetail(date);
            }
        }
    };

    /**
     * Maps a section type to a new row view. Types 0 and 10 are day headers that keep their type.
     * Types 1, 2, 4 and 5 are customer rows, 3 is a note, 8 is a re-message and 6 is a proposal.
     * Only note and re-message rows get the click listener, so only they open the detail sheet.
     */
    private ISectionFactory sectionFactory = new ISectionFactory() {
        @Override
        public IView create(int type) {
            IView iView = null;
            switch (type) {
                case 0:
                case 10:
                    iView = new SectionDayView(getContext(), type);
                    break;
                case 1:
                case 2:
                case 4:
                case 5:
                    SectionCustomerView customerView = new SectionCustomerView(getContext());
                    iView = customerView;
                    customerView.setClickable(true);
                    break;
                case 3:
                    SectionNoteView noteView = new SectionNoteView(getContext());
                    iView = noteView;
                    noteView.setClickable(true);
                    noteView.setOnClickViewListener(sectionClickListener);
                    break;
                case 8:
                    SectionReMessageView reMessageView = new SectionReMessageView(getContext());
                    iView = reMessageView;
                    reMessageView.setClickable(true);
                    reMessageView.setOnClickViewListener(sectionClickListener);
                    break;
                case 6:
                    SectionProposalView proposalView = new SectionProposalView(getContext());
                    iView = proposalView;
                    proposalView.setClickable(true);
                    break;
                // Any other type returns null to the adapter.
                default:
                    break;
            }
            return iView;
        }
    };

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the adapter and chart can be
     * updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerEvent event) {
        if (timeLineAdapter != null) {
            loadInteractions();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (timeLineAdapter != null) {
            loadInteractions();
        }
    }

    /**
     * EventBus registration follows attachment, so events reload the view only while it is in a
     * window. A detach undoes the registration, and a later attach repeats it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_today:
                lineChartView.scrollToToday();
                break;
            case R.id.action_help:
                showHelpDialog();
                break;
        }
    }

    private void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View inflate = View.inflate(getContext(), R.layout.layout_chart_help, null);
        builder.setView(inflate);
        ImageButton closeButton = (ImageButton) inflate.findViewById(R.id.action_close);
        // builder.show() both creates and displays the dialog. The close button is wired
        // afterwards to the returned instance, which is captured as final.
        final AlertDialog dialog = builder.show();
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The close listener reads the noteDialog field at click time, so the field must be assigned
     * before the sheet can be shown and clicked.
     */
    private void showNoteDetail(String date) {
        View contentView = View.inflate(getContext(), R.layout.layout_note_detail, null);
        TextView description = (TextView) contentView.findViewById(R.id.note_description);
        ImageButton close = (ImageButton) contentView.findViewById(R.id.action_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                noteDialog.dismiss();
            }
        });
        description.setText(date);
        noteDialog = new BottomSheetDialog(getContext());
        noteDialog.setContentView(contentView);
        noteDialog.show();
        // Clearing the field on dismiss drops the reference once the sheet closes, whether it
        // closed through the close button or another way.
        noteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                noteDialog = null;
            }
        });

    }

}
