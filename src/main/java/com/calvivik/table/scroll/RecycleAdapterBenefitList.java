/*
 * Supplies RecyclerView rows for the sideways-scrolling benefit table: an age label and a strip of
 * value cells inside a horizontal scroll view that follows the parent layout's scroll view.
 * Holders are created once per row view. Each bind clears and rebuilds the cells and dividers for
 * the bound row, then writes the formatted values into them. A flag ensures the scroll listener is
 * attached once per holder, so recycled holders keep a single link.
 */
package com.calvivik.table.scroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.graph.util.NumberHelper;
import com.calvivik.m.widget.tablescroll.scroll.HScrollViewWithObserver;
import com.example.umbrellalib.R;

import java.util.List;

/**
 * 支持RecyclerView定制化滑动
 * 每次绑定时重建行内的单元格，并随表头同步水平滚动。
 */
public class RecycleAdapterBenefitList extends RecyclerView.Adapter{

    public final static int TEXT_SIZE = 12;
    public final static int CELL_WIDTH = 80;
    /**
     * 每一个单元的高度为dp50
     */
    public final static int CELL_HEIGHT = 50;

    private Context context;
    private List<RowBenefit> benefits;
    private RelativeLayout parentLayout;

    public RecycleAdapterBenefitList(Context context, List<RowBenefit> benefitList, RelativeLayout myParent) {
        this.context = context;
        this.benefits = benefitList;
        this.parentLayout = myParent;
    }

    /**
     * getRowCount and getRow read the backing list directly, giving the same count and rows that
     * getItemCount and onBindViewHolder use.
     */
    public int getRowCount() {
        return benefits.size();
    }

    public Object getRow(int position) {
        return benefits.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return benefits.size();
    }

    /**
     * Uses the same rounding as elsewhere: 0.5 dp at density 2.0 gives 1.0 plus 0.5, truncated to
     * 1 px.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the RecyclerView as parent but not attached, so the layout's size
        // attributes apply while RecyclerView adds the view itself.
        View rowView = LayoutInflater.from(context).inflate(R.layout.layout_table_scroll_item_recycleview, parent, false);
        RecyclerView.ViewHolder holder = new BenefitViewHolder(rowView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BenefitViewHolder vh = (BenefitViewHolder) holder;
        final RowBenefit benefitItem = benefits.get(position);

        // Cells are rebuilt on every bind, so one holder can show rows with any number of values;
        // the previous row's cells are dropped first.
        vh.cellContainer.removeAllViews();
        final int ageListSize = benefitItem.getValues().size();
        for (int j = 0; j < ageListSize; j++) {
            TextView item = new TextView(context);
            /**
             * 每个物体居中
             */
            item.setGravity(Gravity.CENTER);
            item.setWidth(dpToPx(context,CELL_WIDTH));
            item.setHeight(dpToPx(context,CELL_HEIGHT));
            item.setTextSize(TEXT_SIZE);
            item.setTextColor(context.getResources().getColor(R.color.table_data_textcolor_modify));
            vh.cellContainer.addView(item);

            // Dividers sit only between cells, so the last cell has no trailing divider.
            if (j < ageListSize - 1) {
                TextView tempView = new TextView(context);
                tempView.setWidth(dpToPx(context,0.5f));
                tempView.setHeight(dpToPx(context,50));
                tempView.setBackgroundColor(context.getResources().getColor(R.color.table_column_divler));
                vh.cellContainer.addView(tempView);
            }
        }

        // The container's parent must supply FrameLayout.LayoutParams or this cast fails; -1
        // equals MATCH_PARENT for both width and height.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vh.cellContainer.getLayoutParams();
        lp.width = -1;
        lp.height = -1;
        vh.cellContainer.setLayoutParams(lp);

        /**
         * 核心在于这行代码，表头水平滑动时同步滚动当前行
         */
        if (!vh.scrollListenerAdded) {
            ((HScrollViewWithObserver) parentLayout.findViewById(R.id.hsrollviewTable)).addScrollListener(new OnScrollChangedListenerImp(vh.scrollView));
            // The flag is set after the single registration, so rebinding this holder to other
            // positions never adds a second listener for its scroll view.
            vh.scrollListenerAdded = true;
        }
        vh.ageView.setTextColor(context.getResources().getColor(R.color.table_data_textcolor_modify));

        vh.ageView.setText(benefitItem.getAge() + "");
        List<Double> agelist = benefitItem.getValues();
        for (int i = 0; i < ageListSize; i++) {
            final String interestResult = NumberHelper.formatBoxed(agelist.get(i));
            // Children alternate between cell and divider, so value i sits at child i*2; with 3
            // values, the cells are children 0, 2 and 4.
            TextView tvCell = (TextView) vh.cellContainer.getChildAt(i*2);
            tvCell.setText(interestResult);
        }
    }


    /**
     * Holds the views found once in the row layout, plus scrollListenerAdded, which starts false
     * and flips once the listener is registered.
     */
    public class BenefitViewHolder extends RecyclerView.ViewHolder {
        HScrollViewWithObserver scrollView;
        TextView ageView;
        LinearLayout cellContainer;
        boolean scrollListenerAdded;

        public BenefitViewHolder(View itemView) {
            super(itemView);
            ageView = (TextView) itemView.findViewById(R.id.tvRowAge);
            scrollView = (HScrollViewWithObserver) itemView.findViewById(R.id.hsrollviewTable);
            cellContainer = (LinearLayout) itemView.findViewById(R.id.ll_benifit_titles);
        }

    }

    /**
     * Mirrors a scroll of the parent layout's scroll view onto one row by smooth-scrolling the
     * captured view to the received offsets.
     */
    class OnScrollChangedListenerImp implements HScrollViewWithObserver.OnScrollChangedListener {
        HScrollViewWithObserver mScrollViewArg;

        public OnScrollChangedListenerImp(HScrollViewWithObserver scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }


}
