/*
 * Shows benefit rows grouped into ten-year age sections in a RecyclerView. Each section has a
 * title row whose toggle expands or collapses its rows, and the row cells scroll sideways together
 * with the parent layout's scroll view. The constructor starts a background task that splits the
 * row list into sectionRows. When the task completes, back on the main thread, refresh flattens
 * the sections into items and notifies the RecyclerView. Counts, view types and binding all read
 * items, so the list shows nothing until that task finishes and changes whenever a section is
 * toggled. Each row holder registers one scroll listener and catches up to the last recorded
 * offset when bound.
 */
package com.calvivik.table.scroll;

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

import com.calvivik.graph.util.NumberHelper;
import com.example.umbrellalib.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 支持RecyclerView定制化滑动
 * 数据按年龄段分组，每一组有一个可展开/折叠的标题行，行数据随表头同步水平滚动。
 */
public class RecycleAdapterBenefitList2 extends RecyclerView.Adapter {

    public final static int TEXT_SIZE = 12;
    public final static int CELL_WIDTH = 80;

    /**
     * 每一个单元的高度为dp50
     */
    public final static int CELL_HEIGHT = 50;
    //viewtype
    private static final int VIEW_TYPE_SECTION = 0;
    private static final int VIEW_TYPE_ROW = 1;

    private Context context;
    /**
     * Flat list of what is displayed: each BenefitSection, followed by its rows when expanded;
     * only rebuildVisibleItems fills it.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private ArrayList<RowBenefit> benefits;
    /**
     * Insertion order keeps sections in ascending decade order. Keys are BenefitSection objects,
     * which do not override equals, so lookups match by identity.
     */
    private LinkedHashMap<BenefitSection, List<RowBenefit>> sectionRows = new LinkedHashMap<>();
    private RelativeLayout parentLayout;

    public RecycleAdapterBenefitList2(Context context, ArrayList<RowBenefit> benefitList, RelativeLayout myParent) {
        this.context = context;
        this.benefits = benefitList;
        this.parentLayout = myParent;
        // Each adapter creates its own single-thread executor for this task. buildSections runs
        // off the main thread, and sectionRows is first read by refresh in onPostExecute.
        new GeneratorDataTask().executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    /**
     * 按年龄段生成分组数据
     *
     * 注：用decade标识每个分组，decade：11~20->1, 21~30->2, 31~40->3，以此类推。
     *
     * 每组从当前起始行开始，包含到下一个整10岁为止的行；第一组默认展开。
     */
    private void buildSections() {
        // Needs at least one row. Rows are counted rather than ages, so sections line up with
        // decades only when the list holds one row per consecutive age, in ascending order.
        int firstAge = benefits.get(0).getAge();
        int lastAge = benefits.get(benefits.size()-1).getAge();
        int firstDecade = toDecade(firstAge);
        int lastDecade = toDecade(lastAge);
        //分(lastDecade-firstDecade+1)组

        int startIndex = 0,endIndex,rowCount;

        // Trace with rows for ages 15 to 42: decades 1 to 4 give four sections, holding ages
        // 15-20, 21-30, 31-40 and 41-42.
        for(int i=0;i<lastDecade-firstDecade+1;i++) {
            // rowCount is the number of rows after the start row up to the next multiple of ten.
            // Age 15 gives 5 (up to 20) and age 21 gives 9 (up to 30). An age ending in 0 gives 0,
            // so its section holds only that row.
            rowCount = benefits.get(startIndex).getAge() % 10;
            if (rowCount > 0) {
                rowCount = 10 - rowCount;
            }

            endIndex = startIndex+rowCount;

            BenefitSection section = new BenefitSection();
            // Titles run from 10*decade+1 to 10*(decade+1); for example, decade 2 gives 21—30岁,
            // matching how toDecade places 30 in decade 2.
            section.setTitle((10 * (firstDecade+i) + 1) + "—" + 10 * (firstDecade+i+1) + "岁");
            if (i == 0) {
                section.setExpanded(true);
            }
            // Adding one makes endIndex exclusive, but it is capped at the list size, so the last
            // section can be shorter, such as ages 41 and 42 only.
            if(endIndex+1>benefits.size())
                endIndex = benefits.size();
            else
                endIndex++;
            // subList returns a view backed by benefits, so the sections share the adapter's list
            // rather than copying it.
            List<RowBenefit> rows = benefits.subList(startIndex,endIndex);
            sectionRows.put(section, rows);
            startIndex = endIndex;
        }
    }

    /**
     * 将传入的年龄转换成以10为级别的对应年份，如果是整10，则年份减1 例如：
     * toDecade(40)->3 ; toDecade(29)->2
     */
    private int toDecade(int age)
    {
        // Integer division floors the age, then multiples of ten drop by one: 40 gives 3, 41 gives
        // 4 and 10 gives 0.
        int decade = age/10;
        return (age%10==0)?decade-1:decade;
    }
    
    public int getVisibleCount() {
        return items.size();
    }

    public Object getVisibleItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a BenefitSection is treated as a row.
        return (items.get(position) instanceof BenefitSection ? VIEW_TYPE_SECTION: VIEW_TYPE_ROW);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = null;
        // A view type other than these two constants would leave rowView null.
        if(viewType==VIEW_TYPE_ROW)
            rowView = LayoutInflater.from(context).inflate(R.layout.layout_table_scroll_item_recycleview, parent, false);
        else if(viewType == VIEW_TYPE_SECTION)
            rowView = LayoutInflater.from(context).inflate(R.layout.layout_table_section, parent, false);
        RecyclerView.ViewHolder holder = new BenefitViewHolder(rowView, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BenefitViewHolder vh = (BenefitViewHolder) holder;
        int viewType = getItemViewType(position);
        if(viewType == VIEW_TYPE_ROW) {
            final RowBenefit benefitItem = (RowBenefit) items.get(position);

            // Cells are rebuilt on each bind, so recycled holders can show rows with different
            // value counts.
            vh.cellContainer.removeAllViews();
            final int ageListSize = benefitItem.getValues().size();
            for (int j = 0; j < ageListSize; j++) {
                TextView item = new TextView(context);
            /*
             * 每个物体居中
             */
                item.setGravity(Gravity.CENTER);
                item.setWidth(dpToPx(context, CELL_WIDTH));
                item.setHeight(dpToPx(context, CELL_HEIGHT));
                item.setTextSize(TEXT_SIZE);
                item.setTextColor(context.getResources().getColor(R.color.table_data_textcolor_modify));
                vh.cellContainer.addView(item);

                if (j < ageListSize - 1) {
                    TextView tempView = new TextView(context);
                    tempView.setWidth(dpToPx(context, 0.5f));
                    tempView.setHeight(dpToPx(context, 50));
                    tempView.setBackgroundColor(context.getResources().getColor(R.color.table_column_divler));
                    vh.cellContainer.addView(tempView);
                }
            }

            // The container's parent must supply FrameLayout.LayoutParams for this cast; -1 is
            // MATCH_PARENT.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vh.cellContainer.getLayoutParams();
            lp.width = -1;
            lp.height = -1;
            vh.cellContainer.setLayoutParams(lp);

        /*
         * 核心在于这行代码，表头水平滑动时同步滚动当前行
         */
            HScrollViewWithObserver scrollView = ((HScrollViewWithObserver) parentLayout.findViewById(R.id.hsrollviewTable));
            // Registered once per holder. The listener keeps the holder's scroll view, so that
            // view follows scrolling at whatever position the holder is later bound to.
            if (vh.scrollListener == null) {
                vh.scrollListener = new OnScrollChangedListenerImp(vh.scrollView);
                scrollView.addScrollListener(vh.scrollListener);
            }

      /*
       * 首次创建不需要处理，解绑和绑定过程如果有记录则滚动到相应位置
       */
            final Pair<Integer, Integer> integerPair = scrollView.scrollObserver.lastScrollPosition;
            if(integerPair!=null){
                vh.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        vh.scrollView.smoothScrollTo(integerPair.first,integerPair.second);
                    }
                });

            }

            vh.ageView.setTextColor(context.getResources().getColor(R.color.table_data_textcolor_modify));

            vh.ageView.setText(benefitItem.getAge() + "");
            List<Double> agelist = benefitItem.getValues();
            for (int i = 0; i < ageListSize; i++) {
                final String interestResult = NumberHelper.formatBoxed(agelist.get(i));
                // Children alternate between cell and divider, so value i is child i*2; with 3
                // values, the cells are children 0, 2 and 4.
                TextView tvCell = (TextView) vh.cellContainer.getChildAt(i * 2);
                tvCell.setText(interestResult);
            }
        }else if(viewType == VIEW_TYPE_SECTION){

            /**
             * 显示分组标题和展开状态，切换时刷新显示的数据
             */
            final BenefitSection section = (BenefitSection) items.get(position);
            vh.sectionTitle.setText(section.getTitle());
            // Without this, setChecked would fire the listener left over from the section this
            // holder showed before and change that section's state.
            vh.expandToggle.setOnCheckedChangeListener(null);
            //先取消掉监听，再根据之前保存的展开标志位设置是否已经展开
            vh.expandToggle.setChecked(section.isExpanded());
            vh.expandToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // The state is stored on the section object so it survives rebinding; refresh
                    // then rebuilds items and redraws the whole list.
                    section.setExpanded(checked);
                    refresh();
                }
            });
        }
    }

    /**
     * One holder class serves both view types; only the fields for its own type are set, and the
     * rest stay null.
     */
    public class BenefitViewHolder extends RecyclerView.ViewHolder {
        HScrollViewWithObserver scrollView;
        TextView ageView;
        LinearLayout cellContainer;

        TextView sectionTitle;
        ToggleButton expandToggle;
        /**
         * Set on the first row bind and reused afterwards, so each holder registers with the
         * parent layout's scroll view once.
         */
        OnScrollChangedListenerImp scrollListener;

        public BenefitViewHolder(View itemView, int viewType) {
            super(itemView);
            if(viewType==VIEW_TYPE_ROW){
                ageView = (TextView) itemView.findViewById(R.id.tvRowAge);
                scrollView = (HScrollViewWithObserver) itemView.findViewById(R.id.hsrollviewTable);
                cellContainer = (LinearLayout) itemView.findViewById(R.id.ll_benifit_titles);
            }else if(viewType==VIEW_TYPE_SECTION){
                sectionTitle = (TextView) itemView.findViewById(R.id.section_tv);
                expandToggle = (ToggleButton) itemView.findViewById(R.id.toggle_bt);
            }
        }
    }

    /**
     * Mirrors scrolling onto the captured row scroll view through onScrollChanged2, the callback
     * ScrollViewObserver invokes.
     */
    class OnScrollChangedListenerImp implements HScrollViewWithObserver.OnScrollChangedListener {
        HScrollViewWithObserver scrollView;

        public OnScrollChangedListenerImp(HScrollViewWithObserver scrollViewar) {
            scrollView = scrollViewar;
        }

        @Override
        public void onScrollChanged2(int l, int t, int oldl, int oldt) {
            scrollView.smoothScrollTo(l, t);
        }
    }


    /**
     * 在后台生成分组数据，完成后刷新列表
     */
    public class GeneratorDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... v) {return loadSections(v);
        }

        @Override
        protected void onPostExecute(Void v) {
            // onPostExecute runs on the main thread, so refresh and its notifyDataSetChanged
            // happen there.
            onSectionsLoaded(v);
        }

        protected Void loadSections(Void... v) {
            buildSections();
            return null;
        }

        protected void onSectionsLoaded(Void v) {
            super.onPostExecute(v);
            refresh();
        }
    }

    /**
     * Notifies the RecyclerView, so it belongs on the main thread; it is called after loading and
     * after each toggle.
     */
    public void refresh() {
        rebuildVisibleItems();
        notifyDataSetChanged();
    }

    /**
     * Example: four sections with only the first expanded and holding 6 rows give items S1, the
     * six rows, S2, S3 and S4, ten entries in all.
     */
    private void rebuildVisibleItems() {
        items.clear();
        for (Map.Entry<BenefitSection,List<RowBenefit>> item : sectionRows.entrySet()) {
            items.add(item.getKey());
            if (item.getKey().isExpanded()) {
                items.addAll(item.getValue());
            }
        }
    }

}
