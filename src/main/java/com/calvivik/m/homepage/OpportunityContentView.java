package com.calvivik.m.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.presenter.OpportunityPresenter;
import com.calvivik.m.view.timeline.SectionAlertView;
import com.calvivik.m.view.timeline.SectionCloudMsgView;
import com.calvivik.m.view.timeline.SectionOpportunityView;

/**
 * A timeline list of opportunity sections that fills in BaseListView's hooks. createPresenter
 * supplies an OpportunityPresenter, and the methods in this class cast mPresenter to that type.
 * The view factory maps types 1 to 3 to three section views that all share one click listener.
 * update() and loadNext() hand off to the presenter's loadNew and loadNext, and the class also
 * supplies an empty-state layout and asks for a footer view.
 */
public class OpportunityContentView extends BaseListView {
    /**
     * Only clicks on item_root are forwarded, and params[0] must be an Integer, which is passed to
     * onItemClicked. Clicks on other views are ignored.
     */
    public ItemView.OnItemClickListener clickListener = new ItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... params) {
            if (view.getId() == R.id.item_root) {
                ((OpportunityPresenter) mPresenter).onItemClicked((Integer) params[0]);
            }
        }
    };

    @Override
    protected ListPresenter createPresenter() {
        return createOpportunityPresenter();
    }

    public OpportunityContentView(Context context) {
        this(context, null);
    }

    public OpportunityContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public OpportunityContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ViewFactory createViewFactory() {
        // Types 1, 2 and 3 give opportunity, alert and cloud-message sections; any other type
        // returns null.
        return viewType -> {
            if (viewType == 1) {
                SectionOpportunityView view = new SectionOpportunityView(getContext());
                view.setOnClickViewListener(clickListener);
                return view;
            } else if (viewType == 2) {
                SectionAlertView miniMissionView = new SectionAlertView(getContext());
                miniMissionView.setOnClickViewListener(clickListener);
                return miniMissionView;
            } else if (viewType == 3) {
                SectionCloudMsgView sectionCloudMsgView = new SectionCloudMsgView(getContext());
                sectionCloudMsgView.setOnClickViewListener(clickListener);
                return sectionCloudMsgView;
            }
            return null;
        };
    }

    protected OpportunityPresenter createOpportunityPresenter() {
        return new OpportunityPresenter(getContext(), this);
    }

    @Override
    protected View configEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_opportunity_empty, null);
    }


    @Override
    public void loadNext() {
        ((OpportunityPresenter) mPresenter).loadNext();
    }

    @Override
    public void update(Object... params) {
        // The base update runs first, and then the presenter reloads from scratch with the same
        // parameters.
        super.update(params);
        ((OpportunityPresenter) mPresenter).loadNew(params);
    }

    @Override
    protected boolean createFootView() {
        return true;
    }
}
