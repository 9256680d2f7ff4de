/*
 * Shows one product's benefit data, taken from the AreaChartConfig series list of a
 * ProductBridgeObj, in three views that a radio group switches between: a combined chart with a
 * checkbox legend, an age view with one bar per series at the age picked on a seek bar, and a
 * scrolling table with one column per series. Each view is inflated from its ViewStub the first
 * time it is picked, and is only shown or hidden after that. A new product arrives through
 * setBridgeObj, refresh or an EOnCalculatorChange event. onEvent then copies the product's series
 * into areaChartConfigs, which the legend, both chart configs and the age bars all index by the
 * same position, and it rebuilds every view already inflated. refreshLegend must run before
 * refreshChart, because the chart is filled from that copy.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.utils.Logger;
import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.fragment.LazyFragment;
import com.calvivik.m.utils.NumberUtil;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.view.AgeSeekBar;
import com.calvivik.m.widget.chart.ChartConfig;
import com.calvivik.m.widget.chart.builder.CombinedChartBuilder;
import com.calvivik.m.widget.tablescroll.scroll.BenefitRow;
import com.calvivik.m.widget.tablescroll.scroll.ColumnDividerDecoration;
import com.calvivik.m.widget.tablescroll.scroll.SectionedTableAdapter;
import com.calvivik.m.wiki.bean.AreaChartConfig;
import com.calvivik.m.wiki.event.EOnCalculatorChange;
import com.calvivik.m.wiki.view.ProductAgeBarView;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FrgProductTable2 extends LazyFragment implements View.OnClickListener {
    /**
     * Upper bound of the seek bar progress. After initAgeControls it holds the span of the first
     * series' ages (largest minus smallest), not an age. The default 120 stays when the product
     * has no series.
     */
    private int maxAge = 120;
    /**
     * Smallest x value of the first series, 0 when there is none.
     */
    private int minAge = 0;
    private AgeSeekBar ageSeekBar;

    private ProductBridgeObj bridgeObj;
    private RadioGroup tabGroup;
    private View tableView; // 数据表
    private RecyclerView recyclerView;

    private LinearLayout titleContainer;
    private LinearLayout ageItemContainer;
    private TextView ageHeaderText;
    private RelativeLayout tableHeadLayout;


    /**
     * Rows handed to SectionedTableAdapter. initTable clears them and buildTable appends one row
     * per age.
     */
    private ArrayList<BenefitRow> tableRows = new ArrayList<BenefitRow>();
    private SectionedTableAdapter tableAdapter;

    private RelativeLayout indemnifyLayout;
    private Context mContext;
    private LinearLayout customModuleLayout; // 自定义模块

    private CombinedChartBuilder chartView;
    /**
     * Filled by refreshChart(false) with every point of each series. It also receives the x range
     * and step from setChartRange.
     */
    private ChartConfig chartData;

    /**
     * Filled by refreshChart(true) with one point per series at the selected age, and read by
     * updateAgeItems.
     */
    private ChartConfig ageChartData;

    /**
     * Working copy of the product's series. A position here matches a checkbox tag, a series in
     * both chart configs and a child of ageItemContainer.
     */
    private List<AreaChartConfig> areaChartConfigs;
    // 尽量添加背景不同颜色的checkbox
    CompoundButton.OnCheckedChangeListener legendCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag set in refreshLegend is the series position, so a check toggles that series'
            // show flag and redraws the main chart. The TCAgent event is sent only on checking,
            // not on unchecking.
            int pos = (int) buttonView.getTag();
            AreaChartConfig config = areaChartConfigs.get(pos);
            config.setShow(isChecked);

            refreshChart(false);
            // 统计事件
            if (isChecked) {
                TCAgent.onEvent(mContext, "chart_legend_click", config.getTitle());
            }
        }
    };

    /**
     * The flag is kept in the arguments bundle so it survives fragment recreation;
     * onCreateViewLazy reads it back with true as the default.
     */
    public static FrgProductTable2 newInstance(Boolean allowShowTab) {
        FrgProductTable2 frgProductTable2 = new FrgProductTable2();
        Bundle bundle = new Bundle();
        bundle.putBoolean("allowShowTab", allowShowTab);
        frgProductTable2.setArguments(bundle);
        return frgProductTable2;
    }

    private View rootView;

    private View chartContainer;
    private View ageContainer;

    /**
     * Shared by every createCheckDrawable call and created on first use.
     */
    private Paint paint;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        rootView = inflater.inflate(R.layout.wiki_frg_product_table_coordinate2, null);
        mContext = inflater.getContext();


        boolean allowShowTab = getArguments().getBoolean("allowShowTab", true);
        // When the flag is false, only onDataSyncPost runs: the chart configs, the event
        // registration and the views are not set up, and the root view is not set as content.
        if (!allowShowTab) {
            onDataSyncPost();
            return;
        }


        chartData = new ChartConfig();
        ageChartData = new ChartConfig();
        areaChartConfigs = new ArrayList<>();

        // From here on, EOnCalculatorChange events reach onEvent; onDestroyViewLazy unregisters.
        EventBus.getDefault().register(this);
        // initView can run before setContentView because findViewById is overridden to search
        // rootView.
        initView();
        setContentView(rootView);
        onDataSyncPost();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_table);// 切换视图

        RadioButton allRadio = (RadioButton) tabGroup.findViewById(R.id.rd_all);
        // The radio button is checked before the listener is attached, so showTab(0) is called
        // directly to inflate the chart view whose legend layout refreshLegend needs.
        allRadio.setChecked(true);
        showTab(0);

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown id keeps position 0, which also keeps the title lookup below in
                // range.
                int tabPos = 0;
                switch (checkedId) {
                    case R.id.rd_all:
                        tabPos = 0;
                        break;
                    case R.id.rd_age:
                        tabPos = 1;
                        break;
                    case R.id.rd_chart:
                        tabPos = 2;
                        break;
                }
                showTab(tabPos);

                String[] tabTitles = new String[]{"全部", "分龄", "图表"};

                // 统计切换子TAB事件
                TCAgent.onEvent(mContext, "chart_table_subtab", tabTitles[tabPos]);
            }
        });
    }

    /**
     * Takes 0 for the chart and legend, 1 for the age view and 2 for the table. A ViewStub can
     * inflate only once, so the picked view is inflated on first use and only made visible
     * afterwards. The other two are hidden only if they were already inflated.
     */
    private void showTab(int tabPos) {
        if (tabPos == 0) {
            if (chartContainer == null) {
                ViewStub chartStub = (ViewStub) findViewById(R.id.vs_chart);
                chartContainer = chartStub.inflate();
                indemnifyLayout = (RelativeLayout) chartContainer.findViewById(R.id.indemnifyALayout);
                customModuleLayout = (LinearLayout) chartContainer.findViewById(R.id.ll_custom_module);
            } else {
                chartContainer.setVisibility(View.VISIBLE);
            }
            if (tableView != null) {
                tableView.setVisibility(View.GONE);
            }
            if (ageContainer != null) {
                ageContainer.setVisibility(View.GONE);
            }
        } else if (tabPos == 1) {
            if (ageContainer == null) {
                ViewStub ageStub = (ViewStub) findViewById(R.id.vs_age);
                ageContainer = ageStub.inflate();
                ageSeekBar = (AgeSeekBar) ageContainer.findViewById(R.id.age_seekbar);
                ageSeekBar.setThumbDrawable(R.drawable.ic_age_seekbar);
                minusButton = ageContainer.findViewById(R.id.minus);
                plusButton = ageContainer.findViewById(R.id.plus);
                ageItemContainer = (LinearLayout) ageContainer.findViewById(R.id.age__ll_container);

                // Listeners and range are set in a posted run, after the inflated view is
                // attached.
                initAgeControlsAsync();

            } else {

                ageContainer.setVisibility(View.VISIBLE);
            }
            if (chartContainer != null) {
                chartContainer.setVisibility(View.GONE);
            }
            if (tableView != null) {
                tableView.setVisibility(View.GONE);
            }
        } else if (tabPos == 2) {
            if (tableView == null) {
                ViewStub tableStub = (ViewStub) findViewById(R.id.vs_table);
                tableView = tableStub.inflate();
                initTable(tableView);
            } else {
                tableView.setVisibility(View.VISIBLE);
            }
            if (chartContainer != null) {
                chartContainer.setVisibility(View.GONE);
            }
            if (ageContainer != null) {
                ageContainer.setVisibility(View.GONE);
            }
        }
    }

    private View minusButton;
    private View plusButton;

    /**
     * Attaches the plus, minus and seek bar listeners, each of which redraws the age chart. It
     * then sets the range from the first series and moves progress to the top. Example: ages 30 to
     * 105 give minAge 30 and maxAge 75, so the buttons keep progress within 0..75 and progress
     * starts at 75.
     */
    private void initAgeControls() {

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int progress = ageSeekBar.getProgress();
                int target = progress + 1;
                // Plus stops at maxAge and minus stops at 0, so neither button leaves the range
                // set below.
                if (target <= maxAge) {
                    ageSeekBar.setProgress(ageSeekBar.getProgress() + 1);
                    refreshChart(true);
                }
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int progress = ageSeekBar.getProgress();
                int target = progress - 1;
                if (target >= 0) {
                    ageSeekBar.setProgress(ageSeekBar.getProgress() - 1);
                    refreshChart(true);
                }
            }
        });

        ageSeekBar.setOnProgressChangedLisnter(new AgeSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                refreshChart(true);

            }
        });

        List<AreaChartConfig> areaChartConfigList = bridgeObj.getAreaChartConfigList();
        if (areaChartConfigList != null && areaChartConfigList.size() > 0) {
            AreaChartConfig areaChartConfig = areaChartConfigList.get(0);
            int[] xIntArray = areaChartConfig.getxIntArray();
            int minAge = NumberUtil.getMinValueOfIntArray(xIntArray);
            int maxAge = NumberUtil.getMaxValueOfIntArray(xIntArray);
            this.minAge = minAge;
            // Stores the span, not the largest age. The locals shadow the fields, hence the this
            // prefix.
            this.maxAge = maxAge - this.minAge;
        }
        ageSeekBar.setAgeRange(this.maxAge, this.minAge);
        ageSeekBar.setProgress(this.maxAge);
    }

    /**
     * true rebuilds the single-age config and the bars, and does nothing until the age view
     * exists; false rebuilds the full config and replaces the chart in indemnifyLayout.
     */
    protected void refreshChart(boolean updateAgeChart) {

        // 分龄的Chart
        if (updateAgeChart) {
            if (ageContainer == null) {
                return;
            }
            ageChartData.setInitialized(true);
            fillChartData(areaChartConfigs, ageChartData, true);
            // Both branches call updateChartRange, which writes the x range into chartData.
            updateChartRange();

            updateAgeItems();

        } else {

            chartData.setInitialized(false);
            fillChartData(areaChartConfigs, chartData, false);
            updateChartRange();

            showChart(indemnifyLayout);
        }
    }

    /**
     * Gives each series a ProductAgeBarView with its single value at the selected age, its color
     * and its title. Every bar also gets the title chosen through measureLabels and the largest
     * measured value as a shared scale.
     */
    private void updateAgeItems() {
        if (ageItemContainer == null) {
            return;
        }
        float textSize = mContext.getResources().getDimension(R.dimen.product_age_item);
        // Element 0 is used as a series index for the shared title, and element 1 as the maximum
        // passed to every bar.
        int[] labelIndexandMax = ageChartData.measureLabels(textSize);
        int maxValue = labelIndexandMax[1];

        // Bars are rebuilt, one per series, whenever the series count changes. Otherwise they are
        // reused, so the child count stays equal to the series count of ageChartData.
        if (ageItemContainer.getChildCount() != areaChartConfigs.size()) {
            ageItemContainer.removeAllViews();
            LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 60);
            LP_WW.setMargins(0, 5, 0, 5);

            for (int i = 0; i < areaChartConfigs.size(); i++) {
                ProductAgeBarView ageBarView = new ProductAgeBarView(getContext());
                ageItemContainer.addView(ageBarView, LP_WW);
            }
        }

        for (int i = 0; i < ageItemContainer.getChildCount(); i++) {
            View childAt = ageItemContainer.getChildAt(i);
            if (!(childAt instanceof ProductAgeBarView)) {
                continue;
            }

            // Slot 1 is the y array from fillChartData; in age mode it has exactly one entry.
            double[] yValues = (double[]) ageChartData.getValues()[i][1];
            double value = yValues[0];

            ((ProductAgeBarView)childAt).setData(
                    ageChartData.getTitles()[labelIndexandMax[0]],
                    maxValue,
                    value,
                    ageChartData.getColors()[i],
                    ageChartData.getTitles()[i]
                    );

        }

    }

    /**
     * Unchecked maps to the plain color square and checked to the check-marked one; both states
     * apply only when the box is neither focused nor pressed.
     */
    protected StateListDrawable createStateDrawable(int color) {

        Drawable drawableNormal = createCheckDrawable(color, false);
        Drawable drawablePressed = createCheckDrawable(color, true);

        // 生成 StateListDrawable
        StateListDrawable drawable = new StateListDrawable();


        drawable.addState(new int[]{
                        -android.R.attr.state_focused,
                        -android.R.attr.state_pressed,
                        -android.R.attr.state_checked

                },
                drawableNormal
        );
        drawable.addState(new int[]{
                        -android.R.attr.state_focused,
                        -android.R.attr.state_pressed,
                        android.R.attr.state_checked

                },
                drawablePressed
        );
        return drawable;
    }

    /**
     * Builds an 18dp square filled with the color, with 10px rounded corners, and scales the check
     * icon into its middle when checked is true.
     */
    protected Drawable createCheckDrawable(int color, boolean chedked) {

        Bitmap.Config conf = Bitmap.Config.RGB_565;
        int width = UiUtils.dip2px(mContext, 18);
        // The check takes four fifths of the width with a tenth of padding on each side, so it is
        // centered. At a width of 54px, checkSize is 43 and padding is 5, so the check spans 5 to
        // 48.
        int checkSize = width * 4 / 5;
        int padding = width / 10;
        int centor = width / 2;

        Bitmap checkTpl = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_checkbox_check);

        // RGB_565 has no alpha, so the new bitmap starts black. Painting the white square first
        // makes the corners outside the rounded rect white.
        Bitmap normal = Bitmap.createBitmap(width, width, conf);
        Canvas canvas1 = new Canvas(normal);

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        // Reset to fill on every call, because a checked call leaves the shared paint in stroke
        // style.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas1.drawRect(new Rect(0, 0, width, width), paint);

        paint.setColor(color);
        RectF rectF = new RectF(0, 0, width, width);
        canvas1.drawRoundRect(rectF, 10, 10, paint);

        // 绘制对号
        if (chedked) {
            paint.setStyle(Paint.Style.STROKE);
            canvas1.drawBitmap(checkTpl, new Rect(0, 0, checkTpl.getWidth(), checkTpl.getHeight()), new RectF(padding, padding, padding + checkSize, padding + checkSize), paint);
        }

        // 生成 BitmapDrawable
        return new BitmapDrawable(mContext.getResources(), normal);
    }

    // 重置产品图例
    private void refreshLegend() {
        // customModuleLayout comes from the chart view, so that view must already be inflated.
        // Clearing first means a null bridgeObj leaves no legend and no series, so the charts then
        // draw nothing.
        customModuleLayout.removeAllViews();
        areaChartConfigs.clear();
        if (bridgeObj == null) {
            return;
        }
        areaChartConfigs.addAll(bridgeObj.getAreaChartConfigList());
        int areaChartConfigSize = areaChartConfigs.size();
        for (int i = 0; i < areaChartConfigSize; i++) {
            AreaChartConfig areaChartConfig = areaChartConfigs.get(i);
            CheckBox checkBox = new CheckBox(mContext);
            int checkBoxColor = Color.parseColor(areaChartConfig.getFillColor());
            StateListDrawable checkDrawable = createStateDrawable(checkBoxColor);
            checkBox.setButtonDrawable(checkDrawable);
            // The checked state is set before the listener is attached, so building the legend
            // fires no redraw or event.
            checkBox.setChecked(areaChartConfig.isShow());
            checkBox.setOnCheckedChangeListener(legendCheckListener);
            // Position tag that legendCheckListener reads.
            checkBox.setTag(i);
            checkBox.setLineSpacing(0.0f, 1.2f);
            checkBox.setText(buildLegendTitle(areaChartConfig));
            checkBox.setPadding(10, 10, 10, 10);
            checkBox.setTextSize(14);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(40, 5, 40, 5);
            checkBox.setLayoutParams(param);
            customModuleLayout.addView(checkBox);
        }
    }

    /**
     * Builds "title:value" with the value part colored. The value is the description, or, when it
     * holds both brackets, the text between the first "[" and the last "]". For example, "sum
     * [100,000] per year" gives "100,000".
     */
    private SpannableString buildLegendTitle(AreaChartConfig areaChartConfig) {
        String title = areaChartConfig.getTitle();
        String desc = areaChartConfig.getDescription();
        String value = desc;
        // 描述中带方括号时只显示括号内的内容
        if (desc.contains("[") && desc.contains("]")) {
            int startIndex = desc.indexOf("[");
            int endIndex = desc.lastIndexOf("]");
            value = desc.substring(startIndex + 1, endIndex);
        }
        String display = title + ":" + value ;

        SpannableString spanString = new SpannableString(display);
        // The span starts just after the colon and runs to the end.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#B76073")), title.length() + 1, display.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Converts the series into parallel ChartConfig arrays, one entry per series in list order.
     * Each xyValues row holds x doubles in slot 0 and y doubles in slot 1. Each y is element 1 of
     * a yDoubleArray entry, passed through NumberUtil.getTwoDecimalDouble. In age mode only the
     * point whose x equals the selected age is kept, and with no match both values stay 0.0.
     */
    private void fillChartData(List<AreaChartConfig> areaChartConfigList, ChartConfig chartData, boolean ageChart) {
        int size = areaChartConfigList.size();
        // 获取X轴的次要标题
        String[] xLabelNames = new String[size];
        // 获取Y轴的次要标题
        String[] yLabelNames = new String[size];
        // 获取各系列的主标题
        String[] titles = new String[size];
        // 获取各系列的颜色
        int[] colors = new int[size];
        // 获取各系列的序列类型
        int[] seriesTypes = new int[size];
        // 获取各系列的点样式
        PointStyle[] pointStyles = new PointStyle[size];
        // Every series is enabled here; showChart later replaces this with the show flags.
        boolean[] enabledSeries = new boolean[size];

        for (int i = 0; i < enabledSeries.length; i++) {
            enabledSeries[i] = true;
        }
        for (int i = 0; i < pointStyles.length; i++) {
            pointStyles[i] = PointStyle.CIRCLE;
        }
        int row = 0;
        Object[][] xyValues = (Object[][]) Array.newInstance(Object.class, new int[]{size, 2});

        for (AreaChartConfig areaChartConfig : areaChartConfigList) {
            xLabelNames[row] = areaChartConfig.getRecordFile();
            yLabelNames[row] = areaChartConfig.getDescription();
            titles[row] = areaChartConfig.getTitle();
            // The "#AA" prefix adds an alpha byte, so "#3366CC" becomes "#AA3366CC".
            colors[row] = Color.parseColor("#AA" + areaChartConfig.getFillColor().replace("#", ""));
            seriesTypes[row] = areaChartConfig.getChartType();
            int[] initXValues = areaChartConfig.getxIntArray();
            Object[] initYValues = areaChartConfig.getyDoubleArray();

            double[] newYValues;
            double[] newXValues;
            if (ageChart) {
                newXValues = new double[1];
                newYValues = new double[1];
                for (int i = 0; i < initXValues.length; i++) {
                    // Age mode reads ageSeekBar, so it needs the age view inflated; refreshChart
                    // checks ageContainer before calling it.
                    if (initXValues[i] == ageSeekBar.getSelectedAge()) {
                        newXValues[0] = initXValues[i];
                        newYValues[0] = NumberUtil.getTwoDecimalDouble(((double[]) initYValues[i])[1]);
                        break;
                    }
                }
            } else {

                // Full mode reads y by x index, so yDoubleArray needs at least as many entries as
                // xIntArray.
                newXValues = new double[initXValues.length];
                newYValues = new double[initYValues.length];
                for (int i = 0; i < newXValues.length; i++) {
                    newXValues[i] = initXValues[i];
                    newYValues[i] = NumberUtil.getTwoDecimalDouble(((double[]) initYValues[i])[1]);
                }
            }
            xyValues[row][0] = newXValues;
            xyValues[row][1] = newYValues;

            row++;
        }
        chartData.setSeriesEnabled(enabledSeries);
        chartData.setXLabelNames(xLabelNames);
        chartData.setYLabelNames(yLabelNames);
        chartData.setValues(xyValues);
        chartData.setTitles(titles);
        chartData.setColors(colors);
        chartData.setSeriesTypes(seriesTypes);
        chartData.setPointStyles(pointStyles);
        chartData.setAxesColor(Color.BLACK);
        chartData.setLabelsColor(Color.BLACK);
        chartData.setMarginsColor(Color.rgb(255, 255, 255));
    }

    /**
     * The range comes only from the first series; with no series nothing is set.
     */
    private void updateChartRange() {
        if (areaChartConfigs.size() > 0) {
            AreaChartConfig areaChartConfig = areaChartConfigs.get(0);
            setChartRange(areaChartConfig);
        }
    }

    private void setChartRange(AreaChartConfig areaChartConfig) {
        int[] initXValues = areaChartConfig.getxIntArray();
        int xMinInt = NumberUtil.getMinValueOfIntArray(initXValues);
        int xMaxInt = NumberUtil.getMaxValueOfIntArray(initXValues);
        Logger.debug("xMinInt is " + xMinInt);
        Logger.debug("xMaxInt is " + xMaxInt);
        // 近似的步径
        int xStep = (xMaxInt - xMinInt) / 22;
        int remainder = (xMaxInt - xMinInt) % 22;
        // The remainder is never negative when max is at least min, so the step is then always one
        // more than the quotient.
        if (remainder >= 0) {
            xStep += 1;
        }
        chartData.setXStep(xStep);
        // The window starts one step before the smallest age and spans DEFAULT_X_COUNT steps; a
        // negative start moves the whole window up one step. Ages 30 to 105 give step 4 and a
        // window from 26 to 26 + 4 * DEFAULT_X_COUNT. Ages 0 to 105 give step 5 and a start of -5,
        // shifted to 0.
        int xRangeMin = xMinInt - xStep;
        int xRangeMax = xRangeMin + xStep * CombinedChartBuilder.DEFAULT_X_COUNT;
        if (xRangeMin < 0) {
            xRangeMin += xStep;
            xRangeMax += xStep;
        }

        double xRangeMinDouble = xRangeMin;
        double xRangeMaxDouble = xRangeMax;
        chartData.setXRangeMin(xRangeMin);
        chartData.setXRangeMax(xRangeMax);
        chartData.setXRangeMinDouble(xRangeMinDouble);
        chartData.setXRangeMaxDouble(xRangeMaxDouble);
    }

    /**
     * Draws only the series whose show flag is set, building a new chart view on each call that
     * replaces the layout's children. With no series the old chart stays.
     */
    private void showChart(RelativeLayout view) {
        int size = areaChartConfigs.size();

        if (size > 0) {
            boolean[] isShowArray = new boolean[size];
            for (int i = 0; i < size; i++) {
                isShowArray[i] = areaChartConfigs.get(i).isShow();
            }
            chartData.setSeriesEnabled(isShowArray);
            chartView = new CombinedChartBuilder(mContext, chartData);
            view.removeAllViews();
            chartData.setXTitle("保单年度末年龄");
            chartView.setChartType(0);
            view.addView(chartView.buildChartView());
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * Posted to customModuleLayout's queue, so it needs the chart view inflated and runs after
     * work already queued there.
     */
    private void refreshLegendAsync() {
        customModuleLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLegend();
                refreshChart(false);
            }
        });
    }


    /**
     * Does nothing until the age view is inflated. Each run reattaches the listeners and resets
     * progress to the top of the range before redrawing.
     */
    private void initAgeControlsAsync() {
        if (ageContainer != null) {
            ageContainer.post(new Runnable() {
                @Override
                public void run() {
                    initAgeControls();
                    refreshChart(true);
                }
            });
        }
    }



    /**
     * Returns the inflater context saved in onCreateViewLazy; the views built in this class use
     * it.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * 填充整个表格数据
     * @param view
     */
    private void initTable(View view){
        // Clearing is needed because buildTable only appends. Each call builds a new adapter and
        // new touch listeners.
        tableRows.clear();
        recyclerView = (RecyclerView) view.findViewById(R.id.lvTableBenifits);
        titleContainer = (LinearLayout) view.findViewById(R.id.ll_benifit_titles);
        tableHeadLayout = (RelativeLayout) view.findViewById(R.id.rl_tablehead);
        ageHeaderText = (TextView) tableHeadLayout.findViewById(R.id.tvRowAge);
        ageHeaderText.setText("年龄");

        // Touches on the header and on the list both drive the header's horizontal scroll view.
        tableHeadLayout.setOnTouchListener(new TableTouchListener());
        recyclerView.setOnTouchListener(new TableTouchListener());

        buildTable();

        tableAdapter = new SectionedTableAdapter(getContext(), tableRows, tableHeadLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ColumnDividerDecoration decorationV = new ColumnDividerDecoration(mContext, 0, UiUtils.dip2px(mContext, 0.5F), mContext.getResources().getColor(R.color.table_column_divler), false);
        recyclerView.addItemDecoration(decorationV);
        recyclerView.setAdapter(tableAdapter);

    }

    // 把触摸事件转给表头的横向滚动视图
    class TableTouchListener implements View.OnTouchListener {
        /**
         * Passes every event to the header scroll view and returns false, so the touched view
         * still handles it too.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView sv1 = (HorizontalScrollView) tableHeadLayout.findViewById(R.id.hsrollviewTable);
            sv1.onTouchEvent(event);
            return false;
        }
    }

    /**
     * The header gets one 80dp title per series, with a 0.5dp divider between neighbors. Rows
     * follow the x values of the series with the largest max insured age. The cell in row i and
     * column j is entry i of series j, or 0 when that series is shorter: with series of 3 and 2
     * entries, row 2 shows 0 in the second column. Callers must clear tableRows first.
     */
    public void buildTable() {
        titleContainer.removeAllViews();
        //设置右边每个本筒的标题
        List<AreaChartConfig> configs = bridgeObj.getAreaChartConfigList();
        int benifitSize = configs.size();
        for (int i = 0; i < benifitSize; i++) {
            AreaChartConfig areaChartConfig = configs.get(i);
            TextView titleText = new TextView(getContext());

            titleText.setGravity(Gravity.CENTER);
            titleText.setWidth(UiUtils.dip2px(getContext(), 80.0F));
            titleText.setHeight(UiUtils.dip2px(getContext(), 50.0F));
            titleText.setTextSize(12);
            titleText.setTextColor(mContext.getResources().getColor(R.color.table_header_textcolor_modify));

            titleText.setText(areaChartConfig.getTitle());
            titleContainer.addView(titleText);
            if (i < benifitSize - 1) {
                TextView diver = new TextView(getContext());
                diver.setWidth(UiUtils.dip2px(getContext(), 0.5F));
                diver.setHeight(UiUtils.dip2px(getContext(), 50.0F));
                diver.setBackgroundColor(getContext().getResources().getColor(R.color.table_column_divler));
                titleContainer.addView(diver);
            }
        }

        // 获得最长年份的一条
        AreaChartConfig maxInsuredConfig = findMaxInsuredConfig(configs);

        if (maxInsuredConfig != null) {
            int[] xValues = maxInsuredConfig.getxIntArray();
            for (int i = 0; i < xValues.length; i++) {
                BenefitRow row = new BenefitRow();
                row.setAge(xValues[i]);
                List<Double> benifits = new ArrayList<Double>();
                int s = configs.size();
                for (int j = 0; j < s; j++) {
                    AreaChartConfig c = configs.get(j);
                    Object[] yValues = c.getyDoubleArray();
                    double benifitVal = 0;
                    // Values are matched by position, not by age.
                    if (yValues.length > i) {
                        benifitVal = NumberUtil.getTwoDecimalDouble(((double[]) yValues[i])[1]);
                    }
                    benifits.add(benifitVal);
                }
                row.setBenefits(benifits);
                tableRows.add(row);
            }
        }
    }

    /**
     * Sorts a copy by ascending max insured age and returns the last element, so the bridge list
     * order, which sets the column order, is left unchanged. Collections.sort is stable, so among
     * ties the later series wins. Returns null for an empty list.
     */
    private AreaChartConfig findMaxInsuredConfig(List<AreaChartConfig> configs) {
        if (configs.size() <= 0) {
            return null;
        }

        configs = new ArrayList<>(configs);
        Collections.sort(configs, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareMaxInsuredAge((AreaChartConfig) o1, (AreaChartConfig) o2);
            }

            public int compareMaxInsuredAge(AreaChartConfig arg0, AreaChartConfig arg1) {
                return arg0.getMaxInsuredAge() - arg1.getMaxInsuredAge();
            }

        });
        return configs.get(configs.size() - 1);
    }

    /**
     * Searches rootView, so lookups work in initView before setContentView.
     */
    @Override
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    protected void onDataSyncStart() {
        super.onDataSyncStart();
        // Legend and main chart are rebuilt in a posted run.
        refreshLegendAsync();
    }

    /**
     * Only stores the product; views are rebuilt by onDataSyncStart, refresh or an event.
     */
    public void setBridgeObj(ProductBridgeObj bridgeObj) {
        this.bridgeObj = bridgeObj;
    }

    /** 显示给定产品的图表与利益表（切换到本页时） */
    public void refresh(ProductBridgeObj bridgeObj) {
        // Wraps the product in an enabled event and calls onEvent directly, so only this fragment
        // updates, and synchronously.
        EOnCalculatorChange event = new EOnCalculatorChange();
        event.enabled = true;
        event.product = bridgeObj;
        onEvent(event);
    }

    /**
     * 监听事件
     *
     * @param event
     */
    @Subscribe
    public void onEvent(EOnCalculatorChange event) {
        // The product is replaced even when the event is disabled, and then no view is rebuilt.
        bridgeObj = event.product;

        if(rootView == null || event == null || !event.enabled){
            return;
        }

        this.bridgeObj = event.product;
        // The legend comes first because it fills areaChartConfigs, which the chart reads.
        refreshLegend();
        refreshChart(false);

        // Each new product resets the age controls to the top of the new range.
        initAgeControlsAsync();

        // The table is rebuilt only if it was inflated; otherwise the first table selection builds
        // it from bridgeObj.
        if (tableView != null) {
            initTable(tableView);
        }

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Stops onEvent from running after the view is gone.
        EventBus.getDefault().unregister(this);
    }
}
