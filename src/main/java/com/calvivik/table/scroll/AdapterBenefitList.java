/*
 * Supplies ListView rows for a table whose value columns scroll sideways together with the scroll
 * view in the parent layout. Each row shows an age label and one fixed-width cell per value, with
 * thin divider views between cells, inside the row's own horizontal scroll view. When a row view
 * is first inflated, its cells are built once and kept in a ViewHolder. A listener is also
 * registered on the parent layout's scroll view so the row follows it. Reused views only get new
 * text. Rows come straight from the supplied list by position.
 */
package com.calvivik.table.scroll;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.graph.util.NumberHelper;
import com.calvivik.m.widget.tablescroll.scroll.HScrollViewWithObserver;
import com.example.umbrellalib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持ListView定制化滑动
 * 每一行的数值TextView在创建时保存到ViewHolder的集合中，复用时只更新显示文字。
 */
public class AdapterBenefitList extends BaseAdapter {

    public final static int TEXT_SIZE = 12;
    public final static int CELL_WIDTH = 80;
    /**
     * 每一个单元的高度为dp50
     */
    public final static int CELL_HEIGHT = 50;
    private Context context;
    private List<RowBenefit> benefits;
    private RelativeLayout parentLayout;

    public AdapterBenefitList(Context context, List<RowBenefit> benefitList, RelativeLayout myParent) {
        this.context = context;
        this.benefits = benefitList;
        this.parentLayout = myParent;
    }

    @Override
    public int getCount() {
        return benefits.size();
    }

    @Override
    public Object getItem(int i) {
        return benefits.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        final RowBenefit benefitItem = benefits.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_table_scroll_item, null, false);
            vh = new ViewHolder();
            LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_benifit_titles);
            // The cell count is fixed here by whichever row causes the inflation, and every later
            // reuse of this view keeps that count.
            final int ageListSize = benefitItem.getValues().size();
            for (int j = 0; j < ageListSize; j++) {
                TextView item = new TextView(context);
                /**
                 * 每个物体居中
                 */
                item.setGravity(Gravity.CENTER);
                item.setWidth(dpToPx(context, CELL_WIDTH));
                item.setHeight(dpToPx(context, CELL_HEIGHT));
                item.setTextSize(TEXT_SIZE);
                item.setTextColor(context.getResources().getColor(R.color.table_data_textcolor_modify));
                ll.addView(item);
                vh.valueViews.add(item);

                // Dividers go only between cells, so n values give 2n-1 children; for example, 3
                // values give cell, divider, cell, divider, cell.
                if (j < ageListSize - 1) {
                    TextView tempView = new TextView(context);
                    // The 0.5 dp width rounds through dpToPx to 1 px at density 1.0 and to 2 px at
                    // density 3.0.
                    tempView.setWidth(dpToPx(context, 0.5f));
                    tempView.setHeight(dpToPx(context, 50));
                    tempView.setBackgroundColor(context.getResources().getColor(R.color.table_column_divler));
                    ll.addView(tempView);
                }

            }

            // This row scroll view is the target that the registered listener moves; each newly
            // inflated view adds one listener to the parent layout's scroll view.
            HScrollViewWithObserver scrollViewSelf = (HScrollViewWithObserver) convertView.findViewById(R.id.hsrollviewTable);
            vh.scrollView = scrollViewSelf;
            vh.ageView = (TextView) convertView.findViewById(R.id.tvRowAge);
            vh.ageView.setTextColor(context.getResources().getColor(R.color.table_data_textcolor_modify));

            /**
             * 核心在于这行代码，表头水平滑动时同步滚动当前行
             */
            ((HScrollViewWithObserver) parentLayout.findViewById(R.id.hsrollviewTable)).addScrollListener(new OnScrollChangedListenerImp(scrollViewSelf));
            // Storing the holder as the tag lets the else branch recover the same cells when
            // ListView hands this view back.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.ageView.setText(benefitItem.getAge() + "");
        List<Double> agelist = benefitItem.getValues();
        // The loop runs over the holder's cells rather than the row's values, so every row bound
        // to a reused view needs at least as many values as the row that created it.
        int ageListSize = vh.valueViews.size();
        for (int i = 0; i < ageListSize; i++) {
            final String interestResult = NumberHelper.formatBoxed(agelist.get(i));
            vh.valueViews.get(i).setText(interestResult);
        }
        return convertView;
    }

    /**
     * Links the parent layout's scroll view to one row: onScrollChanged smooth-scrolls the
     * captured row scroll view to the left and top offsets it receives.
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

    /**
     * Per-view cache in which valueViews holds only the value cells in column order, without
     * dividers, so index i matches value i.
     */
    class ViewHolder {
        HorizontalScrollView scrollView;
        TextView ageView;
        List<TextView> valueViews = new ArrayList<>();
    }

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncating; for
     * example, 80 dp at density 2.0 gives 160.5, which becomes 160.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
