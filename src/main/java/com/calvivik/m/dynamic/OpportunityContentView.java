/*
 * Timeline content page for sales opportunities, which OpporAndMessionContainer shows for its
 * first tab. It gives the base class an OpportunityPresenter, an item factory that puts a header
 * at position 0 and section rows after it, and an empty view whose button opens the proposal
 * screen. setData and refresh forward to the presenter through a cast of the base presenter field,
 * so that field must hold an OpportunityPresenter. Close clicks on a section row ask the presenter
 * to close the opportunity, passing the Integer given as the first click argument.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.calvivik.m.R;
import com.calvivik.m.presenter.BasePresenter;
import com.calvivik.m.presenter.BasePresenter2;
import com.calvivik.m.presenter.OpportunityPresenter;
import com.calvivik.m.proposal.util.ProposalNavigator;
import com.calvivik.m.view.timeline.OpportunityHeaderView;
import com.calvivik.m.view.timeline.SectionOpportunityView;
import com.calvivik.m.view.timeline.TimelineItem;
import com.calvivik.m.view.timeline.TimelineItemFactory;

public class OpportunityContentView extends BaseContentView{
    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    public OpportunityContentView(Context context) {
        this(context,null);
    }

    public OpportunityContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpportunityContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected TimelineItemFactory createItemFactory() {

        return new TimelineItemFactory() {
            @Override
            public TimelineItem createItem(int position) {
                TimelineItem item;
                // Position 0 always gets the header, and every later position gets a section row
                // wired to sectionClickListener.
                if(position == 0)
                {
                    item = new OpportunityHeaderView(getContext());
                }
                else
                {

                    SectionOpportunityView sectionOpportunityView = new SectionOpportunityView(getContext());
                    item = sectionOpportunityView;
                    sectionOpportunityView.setOnClickViewListener(sectionClickListener);
                }
                return item;
            }
        };
    }
    protected OpportunityPresenter createPresenter(){
        return new OpportunityPresenter(getContext(),this);
    }
    @Override
    public void setPresenter(BasePresenter2 presenter) {

    }

    public TimelineItem.OnClickViewListener sectionClickListener = new TimelineItem.OnClickViewListener() {
        @Override
        public void onClick(View v, Object... args) {
            // Only the close button is handled; other view ids are ignored, and so are long
            // clicks.
            switch (v.getId()){
                case R.id.opportunity_close:
                    ((OpportunityPresenter)presenter).closeOpportunity((Integer)args[0]);
                    break;
            }
        }

        @Override
        public void onLongClick(View v, Object... args) {

        }
    };


    @Override
    protected View createEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_opportunity_empty,null);
        Button button = (Button) emptyView.findViewById(R.id.action_proposal);
        // The listener is set each time an empty view is created, so every empty view opens the
        // proposal screen, with 102 passed to ProposalNavigator as is.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalNavigator.openProposal(getContext(), 102);
            }
        });
        return emptyView;
    }

    @Override
    public void refresh() {
        ((OpportunityPresenter)presenter).refresh();
    }

    @Override
    public void setData(Object... args) {
        // The base class handles the args first, and then the same args go to the presenter's
        // loadData.
        super.setData(args);
        ((OpportunityPresenter)presenter).loadData(args);
    }

    @Override
    protected boolean isLazyLoad() {
        // false turns off lazy loading as BaseContentView defines it.
        return false;
    }
}
