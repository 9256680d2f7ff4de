/*
 * Renders a list of search history entries as tappable tags in a flow layout and posts the tapped
 * entry on the default EventBus. The constructor inflates the content layout once. Each update
 * call installs a new adapter and a new tag click listener, both built from the list just passed
 * in, so the tags mirror the latest list.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;
import com.calvivik.m.data.rxModel.apibean.SearchHistory;
import com.calvivik.m.policy.bean.EventSearchTagClicked;
import com.calvivik.m.widget.flowlayout.FlowLayout;
import com.calvivik.m.widget.flowlayout.TagAdapter;
import com.calvivik.m.widget.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryTagsView extends ItemView {

    private TagFlowLayout tagLayout;
    private List<SearchHistory> searchHistories;

    public SearchHistoryTagsView(Context context) {
        this(context,null);
    }

    public SearchHistoryTagsView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SearchHistoryTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.view_online_policy_search_history_content,this);
        tagLayout = (TagFlowLayout)view.findViewById(R.id.id_flowlayout);

    }

    @Override
    public void update(Object... values) {
        // The cast is unchecked: a list holding something other than SearchHistory is only caught
        // later, when a tag view is built for it.
        List<SearchHistory> histories = (List<SearchHistory>)values[0];
        if(searchHistories == null){
            searchHistories = new ArrayList<>();
        }
        searchHistories = histories;
        tagLayout.setAdapter(new TagAdapter<SearchHistory>(histories) {
            @Override
            public View getView(FlowLayout parent, int position, SearchHistory s) {
                // Inflated with attachToRoot false so tagLayout supplies the layout params without
                // the tag being attached here; the flow layout places the returned view.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_search_tag, tagLayout, false);
                tv.setText(s.getKeyword());
                return tv;
            }
        });

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                EventSearchTagClicked event = new EventSearchTagClicked();
                // position indexes the same histories list the adapter was built from, so the
                // event carries the entry behind the tapped tag.
                event.setSearchHistory(histories.get(position));
                EventBus.getDefault().post(event);
                return true;
            }
        });
    }
}
