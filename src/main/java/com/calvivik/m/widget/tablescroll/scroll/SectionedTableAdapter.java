/*
 * Shows benefit rows grouped into ten-year age sections that can be expanded or collapsed, each
 * row showing its values as a horizontally scrollable strip of cells kept in step with a header
 * scroll view. The constructor starts a background task that splits ageRows into sectionMap. When
 * the task completes it calls refresh, which flattens sectionMap into items (each section header,
 * then its rows if expanded) and notifies the RecyclerView. Until then items is empty and nothing
 * is shown. Toggling a section header flips its expanded flag and calls refresh again.
 */
package com.calvivik.m.widget.tablescroll.scroll;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calvivik.m.R;
import com.calvivik.m.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class SectionedTableAdapter extends RecyclerView.Adapter {

    /**
     * The flattened list behind the adapter: Section entries give view type 0 and BenefitRow
     * entries give type 1.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, which is ascending decade order as built by
     * buildSections.
     */
    private LinkedHashMap<Section, List<BenefitRow>> sectionMap = new LinkedHashMap<>();
    private ArrayList<BenefitRow> ageRows;
    private Context context;
    private RelativeLayout tableContainer;

    public SectionedTableAdapter(Context context, ArrayList<BenefitRow> ageRows,RelativeLayout tableContainer) {
        this.context = context;
        this.ageRows = ageRows;
        this.tableContainer = tableContainer;
        // A new single-thread executor runs buildSections off the main thread; items is filled
        // from sectionMap only later, in onPostExecute on the main thread.
        new LoadSectionsTask().executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    public class LoadSectionsTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... params) {
            buildSections();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            //刷新列表
            refresh();

        }
    }


    private void buildSections(){
        // Empty input leaves sectionMap empty, so refresh shows nothing.
        if (ageRows.size()<=0){
            return;
        }
        // Assumes ageRows is sorted by age with one row per consecutive year, because the loop
        // below turns age differences into index offsets.
        int firstAge = ageRows.get(0).getAge();
        int lastAge = ageRows.get(ageRows.size() - 1).getAge();
        int firstSectionIndex = sectionIndexOf(firstAge);
        int lastSectionIndex = sectionIndexOf(lastAge);
        // For ages 25..45 the indexes are 2 and 4, which gives three sections.
        int count = lastSectionIndex - firstSectionIndex + 1;
        int position = 0;
        for (int i = 0; i < count; i++) {
            // extraAge becomes the number of following rows in the same decade: age 25 gives 5, so
            // indexes 0..5 (ages 25..30) form the first section; age 30 gives 0 and a one-row
            // section.
            int extraAge = ageRows.get(position).getAge() % 10;
            if (extraAge > 0) {
                extraAge = 10 - extraAge;
            }
            int number = position + extraAge;
            Section section = new Section();
            // Index 2 gives the label 21—30岁; the arithmetic is done before the concatenation
            // because + is evaluated left to right.
            section.setName((firstSectionIndex + i) * 10+1 + "—" + (firstSectionIndex + i+1) * 10 + "岁");
            List<BenefitRow> subList;
            if (i == 0) {
                // Only the first section starts expanded.
                section.setExpanded(true);
            }
            int j = number + 1;
            // Clamps the last decade: for ages 41..45 starting at index 16, number is 25 and j
            // drops to 21.
            if (j > ageRows.size()) {
                j = ageRows.size();
            }
            // subList returns a view backed by ageRows, so ageRows must not be structurally
            // changed afterwards.
            subList = ageRows.subList(position, j);
            position = j;
            sectionMap.put(section, subList);

        }
    }

    /**
     * Maps an age to its decade index, with round numbers closing a decade: 1..10 give 0, 11..20
     * give 1, and 21 gives 2.
     */
    private int sectionIndexOf(int age){
        int preInt = age / 10;
        if (age % 10==0){
            preInt--;
        }
        return preInt;
    }



    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Section){
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2, 80dp gives 160 and 0.5dp gives 1.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_table_scroll_item_recycleview, parent, false);
        }else if(viewType==0){
            view = LayoutInflater.from(context).inflate(R.layout.layout_table_section, parent, false);
        }
        // The holder looks up only the views of its own type; the fields for the other type stay
        // null.
        return new ItemViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        int type = getItemViewType(position);
        if (type == 1) {//item
            BenefitRow rowData = (BenefitRow) items.get(position);
            // Cells are rebuilt on every bind in the order cell, divider, cell, so n values give
            // 2n-1 children and value i sits at child i*2.
            itemHolder.cellContainer.removeAllViews();
            int cellWidth= 80;//单元格的宽度,80dp
            int divlerWidth = 0;
            int cellNum = rowData.getValues().size();
            for (int i = 0; i < cellNum; i++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setWidth(dip2px(context,cellWidth));
                cell.setHeight(dip2px(context,50));
                cell.setTextSize(12);
                cell .setTextColor(context.getResources().getColor(R.color.table_data_textcolor_modify));
                itemHolder.cellContainer.addView(cell);
                if (i < cellNum - 1) {
                    TextView lastTextView = new TextView(context);
                    lastTextView.setWidth(dip2px(context,divlerWidth+0.5f));
                    lastTextView.setHeight(dip2px(context,50));
                    lastTextView.setBackgroundColor(context.getResources().getColor(R.color.table_column_divler));
                    itemHolder.cellContainer.addView(lastTextView);
                }
            }
            // This cast requires the cell container's parent in the row layout to be a
            // FrameLayout.
            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) itemHolder.cellContainer.getLayoutParams();
            params.width=ViewGroup.LayoutParams.MATCH_PARENT;
            params.height=ViewGroup.LayoutParams.MATCH_PARENT;
            itemHolder.cellContainer.setLayoutParams(params);

            HScrollViewWithObserver headerScrollView = (HScrollViewWithObserver) tableContainer.findViewById(R.id.hsrollviewTable);
            // Each holder registers one listener for its whole lifetime and keeps it when
            // recycled, so the header gains one listener per row holder created.
            if (!itemHolder.scrollSyncAdded) {
                headerScrollView.addScrollListener(new ScrollSyncListener(itemHolder.scrollView));
                itemHolder.scrollSyncAdded = true;
            }
            // A newly bound row jumps to the header's last recorded position, queued with post so
            // it runs after binding; it is skipped if the header has never scrolled.
            final Pair<Integer, Integer> scrollPosition = headerScrollView.scrollObserver.scrollPosition;
            if (scrollPosition!=null){
                itemHolder.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        itemHolder.scrollView.smoothScrollTo(scrollPosition.first,scrollPosition.second);
                    }
                });
            }
            itemHolder.ageText.setTextColor(context.getResources().getColor(R.color.table_data_textcolor_modify));
            itemHolder.ageText.setText(""+rowData.getAge());
            List<Double> values = rowData.getValues();
            for (int i = 0; i < cellNum; i++) {
                String cellValue = MoneyUtils.formatMoney(values.get(i));
                TextView cell = (TextView) itemHolder.cellContainer.getChildAt(i*2);//因为有divler分割线所有要*2
                cell.setText(cellValue);
            }
        } else if (type == 0) {//section

            final Section section = (Section) items.get(position);
            itemHolder.sectionTitle.setText(section.getName());
            // Cleared before setChecked, so restoring state on a recycled holder does not fire the
            // previous section's listener and toggle that section.
            itemHolder.toggleButton.setOnCheckedChangeListener(null);
            itemHolder.toggleButton.setChecked(section.isExpanded());


            itemHolder.toggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle fires the checked listener below, which stores the new state and
                    // calls refresh.
                    itemHolder.toggleButton.toggle();
                }
            });

            itemHolder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    section.setExpanded(isChecked);
                    refresh();
                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refresh() {
        // Must run on the main thread, because it changes items and notifies the RecyclerView.
        rebuildItems();
        notifyDataSetChanged();
    }

    private void rebuildItems() {
        items.clear();
        for (Map.Entry<Section, List<BenefitRow>> entry : sectionMap.entrySet()) {
            items.add(entry.getKey());
            if (entry.getKey().isExpanded()) {
                items.addAll(entry.getValue());
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        //item head
        TextView ageText;
        HScrollViewWithObserver scrollView;
        LinearLayout cellContainer;
        boolean scrollSyncAdded;
        //section
        TextView sectionTitle;
        View toggleView;
        ToggleButton toggleButton;

        public ItemViewHolder(View view,int type) {
            super(view);
            if (type == 1) {
                ageText= (TextView) view.findViewById(R.id.tvRowAge);
                scrollView= (HScrollViewWithObserver) view.findViewById(R.id.hsrollviewTable);
                cellContainer= (LinearLayout) view.findViewById(R.id.ll_benifit_titles);
            }else if (type==0){
                sectionTitle = (TextView) view.findViewById(R.id.section_tv);
                toggleView =  view.findViewById(R.id.toggle_view);
                toggleButton = (ToggleButton) view.findViewById(R.id.toggle_bt);
            }
        }
    }

    /**
     * Moves one row's scroll view to wherever the header scrolled, keeping the columns of all rows
     * aligned.
     */
    class ScrollSyncListener implements HScrollViewWithObserver.OnScrollChangedListener {
        public ScrollSyncListener(HScrollViewWithObserver tableBody) {
            this.scrollView = tableBody;
        }

        HScrollViewWithObserver scrollView;
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            scrollView.smoothScrollTo(l,t);

        }
    }
}
