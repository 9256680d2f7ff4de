/*
 * A vertical widget that shows a bold title over a grid of text labels and keeps exactly one label
 * selected. setData stores the title, key, labels and column count, then builds the grid. The
 * layout manager, the spacing decoration and the adapter all read the outer view's shared
 * spanCount and selectedIndex fields. A click on a label stores its position in selectedIndex,
 * redraws the grid and reports the title, label and position to the registered ItemClickListener.
 * fillParams later turns selectedIndex into a search parameter, and clear moves the selection back
 * to the first label.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductSearchContainer extends LinearLayout {

    private List<String> list;
    //labels' View
    private RecyclerView recyclerView;
    //title's View
    private TextView titleView;
    //标题栏的高度
    private int titleHeight = 100;
    //recycler 每行多少个View
    private int spanCount = 3;

    private LabelAdapter adapter;
    private String key;
    private String title;
    private ItemClickListener itemClickListener;

    /**
     * Position of the selected label, shared by the adapter, the click handler and fillParams; 0
     * keeps the first label highlighted until the user picks another.
     */
    private int selectedIndex = 0;

    public ProductSearchContainer(Context context) {
        this(context, null);
    }

    public ProductSearchContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ProductSearchContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(context);
        titleView = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        LayoutParams recyclerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclerParams.setMargins(20, 20, 20, 20);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(titleView, titleParams);
        addView(recyclerView, recyclerParams);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Gives every label a 20-pixel top gap, and a 20-pixel right gap unless it is in the last
     * column. With 3 columns, positions 2 and 5 satisfy (position + 1) % 3 == 0 and get no right
     * gap, while positions 0, 1, 3 and 4 do get one.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        public SpacingDecoration(Context context) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            outRect.top = 20;
            // The position != 0 test matters when spanCount is 1: (0 + 1) % 1 is 0, yet position 0
            // still gets its right gap while every later position does not.
            if (position != 0 && (position + 1) % spanCount == 0) {
                return;
            }
            outRect.right = 20;
        }
    }

    public class MyGridLayoutManager extends GridLayoutManager {

        public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }
        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            // Height is recomputed from item 0 alone, so every row is taken as tall as it. Rows
            // are items / spanCount, plus one for a remainder. With 7 items and 3 per row that is
            // 2 + 1 = 3 rows, 3 * (itemHeight + 20) high. Position 0 is fetched only when
            // there is at least one item.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            if (adapter == null || adapter.getItemCount() == 0) {
                return;
            }
            // Reading item 0 is enough because onCreateViewHolder gives every label the same fixed
            // height.
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                measureChild(view, widthSpec, heightSpec);
                int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                int measuredHeight = view.getMeasuredHeight();
                int rowNum = adapter.getItemCount() / spanCount;
                boolean hasPartialRow = (adapter.getItemCount() % spanCount)>0;
                // The extra 20 per row matches the top offset that SpacingDecoration adds to each
                // label, so the measured height leaves room for those gaps.
                setMeasuredDimension(measuredWidth, (rowNum + (hasPartialRow ? 1 : 0)) * (measuredHeight + 20));
            }
        }
    }

    /**
     * Needs list and spanCount set first, because the adapter wraps the current list and the
     * layout manager is created with the current column count.
     */
    private void setupRecycler() {
        recyclerView.setLayoutManager(new MyGridLayoutManager(getContext(), spanCount));
        adapter = new LabelAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration(getContext()));
    }


    /**
     * Must run before fillParams and clear, which use the title and the adapter built here; para
     * becomes the column count before the grid is built.
     */
    public void setData(String title, String key, List<String> list, int para) {
        spanCount = para;
        this.title = title;
        this.key = key;
        this.list = list;
        if (title == "") {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
        }
        setupRecycler();
    }

    /**
     * Adds at most one entry to params, chosen by the title and by selectedIndex, and adds nothing
     * when the list is null or empty. In some branches index 0 adds nothing, so the first label
     * acts as no filter; one branch stores a 1 or 0 flag instead of the label text.
     */
    public void fillParams(Map<String, Object> params) {
        if (list != null && list.size() > 0) {
            if (title == "品牌") {
                if (selectedIndex != 0) {
                    params.put(key, list.get(selectedIndex));
                }
            } else if (title == "需求类型") {
                params.put(key, list.get(selectedIndex));
            } else if (title == "分红类型" || title == "合同属性") {
                if (selectedIndex != 0) {
                    // Index 1 puts 1, and any index from 2 up puts 0; index 0 puts nothing.
                    params.put(key, selectedIndex == 1 ? 1 : 0);
                }
            }else if(title.equalsIgnoreCase("投保人群")){
                // Puts a condition string under the fixed key "age" rather than under key. Index
                // 0, 1 and 2 select rows whose d_touBaoNianLing_min or d_touBaoNianLing_max lies
                // in 18 to 60, 0 to 17 or 61 to 105, or whose range spans that band. Any other
                // index puts nothing.
                switch (selectedIndex){
                    case 0:
                        params.put("age","" +
                                " (( d_touBaoNianLing_min >= 18 AND d_touBaoNianLing_min <=60 ) " +
                                " OR ( d_touBaoNianLing_max >= 18 AND d_touBaoNianLing_max <=60) "+
                                " OR (d_touBaoNianLing_min <=18 AND d_touBaoNianLing_max >=60 ))");
                        break;
                    case 1:
                        params.put("age","" +
                                "( ( d_touBaoNianLing_min >= 0 AND d_touBaoNianLing_min <=17 ) " +
                                " OR ( d_touBaoNianLing_max >= 0 AND d_touBaoNianLing_max <=17) "+
                                " OR (d_touBaoNianLing_min <=0 AND d_touBaoNianLing_max >=17 )) ");
                        break;
                    case 2:
                        params.put("age","" +
                                "( ( d_touBaoNianLing_min >= 61 AND d_touBaoNianLing_min <=105 ) " +
                                " OR ( d_touBaoNianLing_max >= 61 AND d_touBaoNianLing_max <=105) "+
                                " OR (d_touBaoNianLing_min <=61 AND d_touBaoNianLing_max >=105)) ");
                        break;
                }
            }
        }
    }

    /**
     * Only valid after setData, since adapter is created there; rebinding all labels moves the
     * highlight back to position 0.
     */
    public void clear() {
        selectedIndex = 0;
        adapter.notifyDataSetChanged();
    }

    private class LabelAdapter extends RecyclerView.Adapter {
        /**
         * Replaced by the constructor argument, which may be null; getItemCount then reports 0, so
         * onMeasure returns early and the grid stays empty.
         */
        public List<String> items = new ArrayList<>();

        public LabelAdapter(List<String> list) {
            items = list;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view =(TextView) View.inflate(getContext(), R.layout.layout_search_brand_label, null);
            // Forces one fixed height on every label, which is what lets onMeasure size all rows
            // from item 0.
            view.setHeight((int) getResources().getDimension(R.dimen.search_brand_height));
            return new LabelViewHolder(view, itemClickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((LabelViewHolder) holder).label.setText(list.get(position));
            if (selectedIndex == position) {
                ((LabelViewHolder) holder).label.setTextColor(getContext().getResources().getColor(R.color.drop_down_selected));
                ((LabelViewHolder) holder).label.setBackgroundResource(R.drawable.check_bg);
            } else {
                ((LabelViewHolder) holder).label.setTextColor(getContext().getResources().getColor(R.color.drop_down_unselected));
                ((LabelViewHolder) holder).label.setBackgroundResource(R.drawable.uncheck_bg);
            }
        }

        @Override
        public int getItemCount() {
            if (items == null)
                return 0;
            return items.size();
        }

        private class LabelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView label;
            public ItemClickListener listener;

            public LabelViewHolder(View itemView, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                this.label = (TextView) itemView;
                label.setClickable(true);
                label.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Stores the clicked position in the outer field, then refreshes all rows so that
                // only this label shows as selected before the listener hears of the click.
                selectedIndex = getPosition();
                Log.i("Sync", "check:" + selectedIndex);
                LabelAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(title, items.get(getPosition()), getPosition());
                }
            }
        }
    }

    public interface ItemClickListener {
        public void onItemClick(String title, String label, int position);
    }

    /**
     * Each view holder copies the listener when it is created, so set it before the grid first
     * creates its labels if every label is to report clicks.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
