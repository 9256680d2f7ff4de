/*
 * Shows the user's saved product comparison reports as a timeline grouped under month titles, and
 * lets the user open a report in a web page or delete some or all of them. loadReports fetches the
 * list on the io scheduler, and buildTimelineItems turns it into title and report rows there.
 * onReportsLoaded or onLoadError then hands the rows to the adapter on the main thread and stops
 * the refresh spinner. choiceMode is shared by the view factory, item clicks and the adapter: in
 * mode 0 a click opens the report, and in mode 1 clicks collect pick numbers and the footer with
 * clear and delete buttons is shown. A successful delete returns to mode 0 and reloads.
 */
package com.calvivik.m.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.bean.ProductCompareBean;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.RxDataRequest;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.netstatus.NetworkStatus;
import com.calvivik.m.view.timeline.SectionReportView;
import com.calvivik.m.view.timeline.ISectionFactory;
import com.calvivik.m.view.timeline.IView;
import com.calvivik.m.view.timeline.SectionItem;
import com.calvivik.m.view.timeline.TimeLineRecyclerAdapter;
import com.calvivik.m.view.timeline.TimelineItem;
import com.calvivik.m.view.timeline.TitleItemView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 *
 *  支持查看，删除历史报表
 */
public class SupportReportFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TimelineItem.OnClickViewListener {
    /*----------------- Globals -------------------*/
    private UserInfo userInfo;                               //用户信息
    /**
     * Rows are SectionItems: type 0 is a month title, type 1 carries one
     * ProductCompareBean.
     */
    private TimeLineRecyclerAdapter reportAdapter;                   //报表Adapter
    private SwipeRefreshLayout refreshLayout;                //支持下拉刷新
    private int choiceMode = 0;                              //0：显示模式 1：列表选择模式
    private View mContentView;                               //表格ContentView
    private RecyclerView recyclerView;                       //表格
    private View mEmptyView;                                 //空数据时显示画面
    /**
     * Builds the row view for each SectionItem type. Report rows get this fragment as their click
     * listener, so onItemClick and onChoiceModeToggle receive their events. Only types 0 and 1 are
     * handled; any other type yields null.
     */
    private ISectionFactory itemViewFactory = new ISectionFactory() {
        @Override
        public IView create(int type) {
            //类型 0：标题 1：报表
            IView result = null;
            switch (type) {
                case 0:
                    result = new TitleItemView(SupportReportFragment.this.getActivity(), type);
                    break;
                case 1:
                    if (choiceMode == 0) {
                        result = new SectionReportView(SupportReportFragment.this.getActivity());
                        ((SectionReportView)result).setOnClickViewListener(SupportReportFragment.this);
                    }
                    break;
            }
            return result;
        }
    };

    /*------------------ List View items -------------*/
    private ArrayList<ProductCompareBean> selectedBeans;
    private ArrayList<String> selectedPickNums;              //列表选择模式下，被选中的安本ID的集合
    private Button clearButton,deleteButton;                 //支持清除所有报表，删除报表
    private LinearLayout footerLayout;

    /*----------------- Constructions -------------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //初始化变量
        selectedPickNums = new ArrayList<>();
        selectedBeans = new ArrayList<>();
    }


    @Override
    protected void onCreateViewLazy(Bundle bundle) {
        super.onCreateViewLazy(bundle);

        mContentView = layoutInflater.inflate(R.layout.product_compare_report,null);
        setContentView(mContentView);

        //控件的初始化
        footerLayout = (LinearLayout)mContentView.findViewById(R.id.action_footer);
        // The footer with the clear and delete buttons stays hidden until choice mode 1 is
        // entered.
        footerLayout.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView)mContentView.findViewById(R.id.content_view);
        clearButton = (Button)mContentView.findViewById(R.id.action_clear);
        deleteButton = (Button)mContentView.findViewById(R.id.action_delete);
        deleteButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        mEmptyView = mContentView.findViewById(R.id.empty_view);

        //初始化报表Adapter
        reportAdapter = new TimeLineRecyclerAdapter(getContext(), new ArrayList<>(), itemViewFactory);
        // The adapter starts with an empty list, and mEmptyView is registered with it as its empty
        // view.
        reportAdapter.setEmptyView(mEmptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(reportAdapter);

        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.BLUE, Color.GRAY, Color.RED);
        refreshLayout.setDistanceToTriggerSync(150);
        refreshLayout.setProgressViewOffset(true, 0, 100);

        //Load报表
        userInfo = AppContext.getUserInfo();

        // userInfo must be set before this call, since loadReports reads its user ID.
        loadReports();
    }

    /**
     * 加载报表
     */
    private void loadReports() {
        // The request and the conversion to timeline rows run on the io scheduler; only the two
        // subscribe callbacks run on the main thread, where views may be touched.
        ApiManager.getUrlApi()
                .getProductsCompareReports(RxDataRequest.getRestHeader("/api/c/list"), userInfo.getUserId(), "")
                .map(this::toTimelineItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReportsLoaded, this::onLoadError);
    }

    /**
     * Passes the raw list to buildTimelineItems for the map step, so the conversion runs off the
     * main thread.
     */
    final List toTimelineItems(List products){return buildTimelineItems(products);}
    final void onReportsLoaded(List reports) {

        // Replaces all rows. Both this and onLoadError end the pull-to-refresh spinner, so a
        // refresh started by onRefresh or after a delete stops either way.
        reportAdapter.setSections(reports);
        hideLoading();
        refreshLayout.setRefreshing(false);
    }

    final void onLoadError(Throwable error) {
        // On failure null is passed as the sections, then the spinners stop and the error for the
        // throwable is shown.
        reportAdapter.setSections(null);
        hideLoading();
        refreshLayout.setRefreshing(false);
        NetworkStatus.showError(getActivity(), error);
    }

    /**
     * 删除对比报表
     */
    private void deleteReports(boolean allitems) {
        // Builds a comma-led list of pick numbers: selected A and B give ",A,B", and an empty
        // selection gives an empty string. allitems uses selectedBeans, which buildTimelineItems
        // sets to the whole loaded list, so clear sends every loaded report; otherwise only the
        // numbers picked in choice mode are sent.
        String pickNumbers = "";
        if (!allitems) {
            for (String pickNum : selectedPickNums) {
                pickNumbers += "," + pickNum;
            }
        } else {
            for (ProductCompareBean bean : selectedBeans) {
                pickNumbers += "," + bean.getPickNum();
            }
        }

        // Sent with the same rest header path as the list request; the response is parsed in
        // onDeleteResponse.
        ApiManager.getUrlApi()
                .deleteCompareReports(RxDataRequest.getRestHeader("/api/c/list"), userInfo.getUserId(), pickNumbers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteResponse, this::onDeleteError);
    }

    final void onDeleteResponse(Response response) {
        try {
            // Reads the integer field result from the JSON body. A result of 1 counts as success
            // and any other number does nothing. An unreadable body or a missing field lands in
            // the catch, which shows the failure toast.
            String result = new JSONObject(((ResponseBody) response.body()).string()).getInt("result") + "";
            if (result.equals("1")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.del_report_success), Toast.LENGTH_SHORT).show();
                // Leaves choice mode, hides the footer and shows the spinner before reloading, so
                // the list reflects the deletion.
                choiceMode = 0;
                reportAdapter.setChoiceMode(choiceMode);
                footerLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(true);
                loadReports();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.del_report_fail), Toast.LENGTH_SHORT).show();
            LogUtils.d(e);
        }
    }

    final void onDeleteError(Throwable error) {
        NetworkStatus.showError(getActivity(), error);
    }

    /**
     * 将报表按日期分组，转换为时间轴条目
     * @param results
     */
    public List<SectionItem> buildTimelineItems(List results) {
        List<SectionItem> timelineItems = new ArrayList<>();

        // Null or empty input gives an empty list and leaves selectedBeans unchanged.
        if (results == null || results.size() < 1) return timelineItems;
        try {
            // Keeps the loaded list for clear-all. The cast needs an ArrayList; any other list
            // type throws here, and the catch then returns no rows.
            selectedBeans = (ArrayList) results;
            // Starting at 0 makes the first report's day always differ, so the first report always
            // gets a title row.
            int lastJulianDay = 0;
            for (int i = 0; i < results.size(); i++) {
                ProductCompareBean bean = ((ProductCompareBean) results.get(i));

                Time time = new Time(Time.getCurrentTimezone());
                time.set(bean.getLongtime());
                // Julian day in the local zone: gmtoff shifts the time so that reports from the
                // same local date share a day number.
                int julianDay = Time.getJulianDay(bean.getLongtime(), time.gmtoff);

                // day title
                if (lastJulianDay != julianDay) {
                    String title = time.year + getActivity().getResources().getString(R.string.year_label) + (time.month + 1) + getActivity().getResources().getString(R.string.month_label);
                    timelineItems.add(new SectionItem(0,title));
                }

                timelineItems.add(new SectionItem(1, bean));
                lastJulianDay = julianDay;
            }
        } catch (Exception e) {
            // Any failure, such as an element that is not a ProductCompareBean, stops the loop and
            // returns the rows built so far.
            e.printStackTrace();
        }
        return timelineItems;
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reloads; the spinner is stopped in the load callbacks.
        loadReports();
    }


    @Override
    public void onItemClick(View view, Object... items) {

        try{
            // items[0] must be the report's ProductCompareBean; a wrong type or a missing element
            // is logged and ignored.
            ProductCompareBean bean = (ProductCompareBean) items[0];
            if (choiceMode == 0) {
                // Opens the report URL in WebBaseActivity with its toolbar hidden.
                Intent intentcompare = new Intent(getActivity(), WebBaseActivity.class);
                Bundle bundlecompare = new Bundle();
                bundlecompare.putString("web_type_title", "产品对比");
                bundlecompare.putInt("web_type_fragment", 1);
                bundlecompare.putBoolean("web_type_hide_toolbar", true);

                bundlecompare.putString("web_type_link", bean.getReportURL());
                intentcompare.putExtras(bundlecompare);
                startActivity(intentcompare);

            } else {
                // In choice mode each click appends the pick number. Clicking the same report
                // again appends it again; the list is cleared only when the mode is toggled.
                selectedPickNums.add(bean.getPickNum());
            }
        }catch(Exception e){
            LogUtils.d(e);
        }

    }

    @Override
    public void onChoiceModeToggle(View view, Object... items) {
        // Flips between 0 and 1 and drops earlier picks, so a new selection starts empty.
        // notifyDataSetChanged redraws the rows for the new mode.
        choiceMode = choiceMode == 1 ? 0 : 1;
        selectedPickNums.clear();
        footerLayout.setVisibility(choiceMode == 0 ? View.GONE : View.VISIBLE);

        reportAdapter.setChoiceMode(choiceMode);
        reportAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clear sends all loaded reports; delete sends only the picked ones.
        switch (v.getId()) {
            case R.id.action_clear:
                deleteReports(true);
                break;
            case R.id.action_delete:
                deleteReports(false);
                break;
        }
    }
}
