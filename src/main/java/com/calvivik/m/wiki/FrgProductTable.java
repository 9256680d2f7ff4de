/*
 * Shows a product's benefit data two ways: as a filled area chart with one colour-coded legend
 * checkbox per series and an age slider, and as a scrollable table with one row per age and one
 * column per series. The chart is built from chartConfigs. indemnifyConfig is refilled from it on
 * every redraw, with the axis range and chart type chosen by whether the slider sits at its extra
 * "all ages" step or on one age. initView binds the views and registers for EventBus events.
 * lazyLoad and EOnCalculatorChange both run postTableInit, which waits for layout, sets up the
 * slider range, and then builds the legend, the chart and the table in that order. The touch
 * listeners forward the table's touches to the horizontal scroll view inside the pinned header.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvivik.graph.indemnify.IndemnifyConfig;
import com.calvivik.graph.indemnify.chart.EbtIndemnifyA;
import com.calvivik.m.AppLog;
import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.fragment.LazyFragment;
import com.calvivik.m.utils.Logger;
import com.calvivik.m.utils.MathUtil;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.widget.AutoLinearLayout;
import com.calvivik.m.wiki.bean.AreaChartConfig;
import com.calvivik.m.wiki.event.EOnCalculatorChange;
import com.calvivik.table.scroll.RecycleAdapterBenefitList;
import com.calvivik.table.scroll.RecycleViewDivider;
import com.calvivik.table.scroll.RowBenefit;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 产品百科-以表格的形式展示详情收益图
 */
public class FrgProductTable extends LazyFragment implements View.OnClickListener{
    /**
     * Taken from the inflater in initView. getContext returns it, so it is null before initView
     * runs.
     */
    private Context hostContext;
    //数据传递的key
    public static final String DATA_KEY = "data";
    private View rootView;
    private RelativeLayout indemnifyLayout;
    private LinearLayout seekBarLayout;
    private AutoLinearLayout customModuleLayout;

    private ForegroundColorSpan legendTextForeground;
    private ForegroundColorSpan legendTextHighlight;
    private BackgroundColorSpan legendTextBackground;
    private BackgroundColorSpan legendTextBackgroundActive;
    private Paint legendPaint;
    private SeekBar ageSeekBar;
    private TextView ageValueLabel;

    private List<AreaChartConfig> chartConfigs;
    private IndemnifyConfig indemnifyConfig;
    private EbtIndemnifyA indemnifyChart;

    private ProductBridgeObj bridgeObj;

    private LinearLayout benefitTitlesLayout;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_COMPACT = 4;
    public static final int MODE_WIDE = 8;
    /**
     * Number of slider steps, one per age in the data plus one extra. It is overwritten in
     * initAgeRange before the slider is used.
     */
    private int ageRange = 120;
    private int minAge = 0;
    /**
     * Measured width of the slider row, in pixels. It is read after layout in postTableInit.
     */
    private double layoutWidth;
    /**
     * Pixels the age label moves per slider step. For example, a 580 px row with 50 dp = 150 px
     * and 106 steps gives (580 - 150) / 106 ≈ 4.06.
     */
    private double pixelsPerAge;
    //滑动条上年龄Label移动参数
    private static final int SCROLL_PADDING = 90;
    //保存所有的年龄列表
    private ArrayList<RowBenefit> benefitRows = new ArrayList<RowBenefit>();
    //适配器
    private RecycleAdapterBenefitList tableAdapter;
    //年龄（header）lable
    private TextView ageHeaderLabel;
    //定义RecyclerView
    private RecyclerView tableRecycler;
    //待锁定的表头
    private RelativeLayout tableHeadLayout;
    private HorizontalScrollView tableScroll;

    /**
     * Packs the bridge object under DATA_KEY and the flag under "isfresh". initView reads the
     * bridge object back, so the object must be Serializable.
     */
    public static FrgProductTable newInstance(ProductBridgeObj obj, boolean isfresh) {
        FrgProductTable frgDetailA = new FrgProductTable();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_KEY, obj);
        bundle.putBoolean("isfresh", isfresh);
        frgDetailA.setArguments(bundle);
        return frgDetailA;
    }

    /**
     * The order matters here: the views must be bound before the slider listener is attached, and
     * the root view must be set before onViewPrepared.
     */
    @Override
    protected void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rootView = inflater.inflate(R.layout.wiki_frg_product_table_coordinate, null);
        hostContext = inflater.getContext();

        bridgeObj = (ProductBridgeObj) getArguments().getSerializable(DATA_KEY);

        indemnifyConfig = new IndemnifyConfig();
        chartConfigs = new ArrayList<>();
        // Unregistered in onDestroyView. Until then, onEvent can rebuild the chart and table at
        // any time.
        EventBus.getDefault().register(this);
        bindViews();
        setupSeekBarListener();
        setContentView(rootView);
        onViewPrepared();
    }

    private void bindViews() {
        indemnifyLayout = (RelativeLayout) findViewById(R.id.indemnifyALayout);
        customModuleLayout = (AutoLinearLayout) findViewById(R.id.ll_custom_module);
        ageValueLabel = (TextView) findViewById(R.id.num_tv);
        ageSeekBar = (SeekBar) findViewById(R.id.seekBarAge);
        seekBarLayout = (LinearLayout) findViewById(R.id.ll_seekBar);
    }

    /**
     * 解析数据，填充表格
     */
    public void initTableData() {
        // Rebuilds the header row and appends one RowBenefit per age of the first series.
        // benefitTitlesLayout must already be bound, and the config list must not be empty,
        // because get(0) is called. initTableView clears benefitRows first, so repeated calls
        // don't pile up rows.
        benefitTitlesLayout.removeAllViews();
        List<AreaChartConfig> areaChartConfigList = bridgeObj.getAreaChartConfigList();
        //动态生成header
        int listSize = areaChartConfigList.size();
        AreaChartConfig areaChartConfig = null;
        for (int i = 0; i < listSize; i++) {
            final int index = i;
            areaChartConfig = areaChartConfigList.get(index);
            TextView tvHeader = new TextView(getContext());
            tvHeader.setGravity(Gravity.CENTER);
            tvHeader.setWidth(UIHelper.dpToPx(getContext(), 80));
            tvHeader.setHeight(UIHelper.dpToPx(getContext(), 50));
            tvHeader.setTextSize(12);
            tvHeader.setTextColor(hostContext.getResources().getColor(R.color.table_header_textcolor_modify));
            tvHeader.setText(areaChartConfig.getTitle());
            benefitTitlesLayout.addView(tvHeader);
            //每两列之间加入了一个灰色的分割线
            if (index < listSize - 1) {
                // A 0.5 dp coloured strip is added only between headers, so n series give n - 1
                // dividers.
                TextView tvSplit = new TextView(getContext());
                tvSplit.setWidth(UIHelper.dpToPx(getContext(), 0.5f));
                tvSplit.setHeight(UIHelper.dpToPx(getContext(), 50));
                tvSplit.setBackgroundColor(getContext().getResources().getColor(R.color.table_column_divler));
                benefitTitlesLayout.addView(tvSplit);
            }
        }
        //遍历获取表数据
        areaChartConfig = areaChartConfigList.get(0);
        // Row ages come from the first series only. Every other series is read by position j, not
        // by a matching age.
        int[] xArray = areaChartConfig.getxIntArray();
        for (int j = 0; j < xArray.length; j++) {
            // 每行对应的row：int age; List<Double> values;
            RowBenefit rowBenefitsData = new RowBenefit();
            rowBenefitsData.setAge(xArray[j]);
            List<Double> values = new ArrayList<>();
            int areaSum = areaChartConfigList.size();
            for (int i = 0; i < areaSum; i++) {
                AreaChartConfig areaChartConfigX = areaChartConfigList.get(i);
                Object[] ydoubles = areaChartConfigX.getyDoubleArray();
                //以防部分险种表格数据缺失
                if (ydoubles.length > j) {
                    // Each entry of the y array is a double[] whose index 1 holds the amount. For
                    // example, an entry of {30, 1234.567} shows as 1234.57.
                    values.add(MathUtil.roundToTwoDecimals(((double[]) ydoubles[j])[1]));
                } else {
                    values.add(0.0);
                }
            }
            rowBenefitsData.setValues(values);
            benefitRows.add(rowBenefitsData);
        }
    }

    /**
     * The slider gets one extra step above the last age, and that top step means "all ages". For
     * ages 0..105, ageRange is 106: progress 0..105 maps to ages 0..105, and progress 106 shows
     * every age.
     */
    private void initAgeRange() {
        indemnifyConfig.setRangeComputed(false);
        int[] allAgeArray = bridgeObj.getAreaChartConfigList().get(0).getxIntArray();
        int maxAge = MathUtil.max(allAgeArray);
        minAge = MathUtil.min(allAgeArray);
        ageRange = maxAge - minAge + 1;
        ageSeekBar.setMax(ageRange);
        // The 50 dp subtracted from the width makes room for the label at the slider's ends.
        pixelsPerAge = (layoutWidth - UIHelper.dpToPx(getContext(), 50)) / ageRange;
        // This is a programmatic change, so onProgressChanged gets fromUser false. It only places
        // the label and doesn't redraw the charts.
        ageSeekBar.setProgress(ageRange);//默认拉满
    }

    //刷新所有数据
    protected void refreshAllCharts() {
        //刷新图表
        long startTime = System.currentTimeMillis();
        // Resets the range flag so the axis settings written below are used afresh. Data must be
        // filled before the axis, and both before the draw, because drawIndemnifyChart builds a
        // new chart from indemnifyConfig as it stands.
        indemnifyConfig.setRangeComputed(false);
        updateChartData(chartConfigs);
        updateChartAxis();
        drawIndemnifyChart(indemnifyLayout);
        Logger.error("refreshAllAreaBenefitChart:" + (System.currentTimeMillis() - startTime));
    }

    //创建一个StateListDrawable  决定同一个控件根据不同的状态使用不同的图片，色值
    protected StateListDrawable createLegendDrawable(int color) {
        // One bitmap per state: a plain coloured square for unchecked and the same square with a
        // check mark for checked.
        Drawable drawDefault = createLegendIcon(color, false);
        Drawable drawChecked = createLegendIcon(color, true);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed, -android.R.attr.state_checked}, drawDefault);
        states.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed, android.R.attr.state_checked}, drawChecked);
        return states;
    }

    //为指定的险种(即色值)绘制一个Drawable图标
    protected Drawable createLegendIcon(int color, boolean ischecked) {
        // RGB_565 has no alpha channel, so the square is painted white first. The corners outside
        // the rounded rectangle then show white.
        Bitmap.Config conf = Bitmap.Config.RGB_565;
        int length = UIHelper.dpToPx(hostContext, 18);
        // At 18 dp = 54 px, the mark is 43 px wide with a 5 px margin, so it spans 5..48 inside
        // the square.
        int markLength = length * 4 / 5;
        int markMargin = length / 10;
        int markLen = length / 2;
        Bitmap markBitmap = BitmapFactory.decodeResource(hostContext.getResources(), R.drawable.ic_checkbox_check);
        Bitmap iconColorBit = Bitmap.createBitmap(length, length, conf); // this creates a MUTABLE bitmap
        Canvas canvasColor = new Canvas(iconColorBit);

        if (legendPaint == null) {
            legendPaint = new Paint();
            legendPaint.setAntiAlias(true);
        }
        legendPaint.setStyle(Style.FILL);
        legendPaint.setColor(Color.WHITE);
        canvasColor.drawRect(new Rect(0, 0, length, length), legendPaint);

        legendPaint.setColor(color);
        canvasColor.drawRoundRect(new RectF(0, 0, length, length), 10, 10, legendPaint);

        if (ischecked) {
            legendPaint.setStyle(Style.STROKE);
            canvasColor.drawBitmap(markBitmap, new Rect(0, 0, markBitmap.getWidth(), markBitmap.getHeight()), new RectF(markMargin, markMargin, markMargin + markLength, markMargin + markLength), legendPaint);
        }

        return new BitmapDrawable(hostContext.getResources(), iconColorBit);
    }

    //创建产品图表中的图例复选框
    private void createLegendCheckBoxes() {
        // Rebuilds the legend from the bridge's current list and refills chartConfigs in the same
        // order. A checkbox's tag is therefore its series index.
        CheckBox checkBox;
        //清空图例复选框父布局中所有的CheckBox
        customModuleLayout.removeAllViews();
        //更新chartConfigs的值
        chartConfigs.clear();
        if (bridgeObj != null) {
            chartConfigs.addAll(bridgeObj.getAreaChartConfigList());
            int length = chartConfigs.size();
            for (int i = 0; i < length; i++) {
                AreaChartConfig config = chartConfigs.get(i);
                checkBox = new CheckBox(hostContext);
                checkBox.setButtonDrawable(createLegendDrawable(Color.parseColor(config.getFillColor())));
                // Every legend starts checked. AreaChartConfig.isShow() is what
                // drawIndemnifyChart reads, and the listener keeps the config in step with the
                // box.
                checkBox.setChecked(true);
                // The listener is attached after setChecked(true), so building the legend doesn't
                // trigger a redraw for each box.
                checkBox.setOnCheckedChangeListener(checkedListener);
                checkBox.setTag(i);
                checkBox.setText(config.getTitle());
                checkBox.setPadding(20, 20, 20, 20);
                checkBox.setTextSize(12);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(50, 50, 50, 50);
                checkBox.setLayoutParams(lp);
                customModuleLayout.addView(checkBox);
            }
        }
    }

    /**
     * Redraws only on user drags. Programmatic progress changes just move the label. The tracking
     * event fires once, when the drag ends.
     */
    private void setupSeekBarListener() {
        ageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                TCAgent.onEvent(hostContext, "chart_age_change");//拖拽结束 执行事件
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateAgeLabel(progress);
                if (fromUser) {
                    refreshAllCharts();
                }
            }
        });
    }

    /**
     * True when the slider is on a single age, and false at the top step, which means "all ages".
     */
    private boolean isAgeSliderActive() {
        return ageSeekBar.getProgress() != ageSeekBar.getMax();
    }

    //将各险种配置转换为收益图的数据
    private void updateChartData(List<AreaChartConfig> chartConfigs) {
        // Fills parallel per-series arrays in chartConfigs order, so index i in each array
        // describes the same series.
        int length = chartConfigs.size();
        String[] areaChartCodes = new String[length];
        String[] subChartTitles = new String[length];
        String[] yUnits = new String[length];
        //收益图色值集合
        int[] yColors = new int[length];
        int[] areaLegendPosition = new int[length];
        PointStyle[] yPointStyles = new PointStyle[length];
        boolean[] legendStatus = new boolean[length];
        for (int i = 0; i < length; i++) {
            // These visibility flags are replaced in drawIndemnifyChart by each config's isShow
            // before the chart is built.
            legendStatus[i] = true;//图例复选框 默认全部选中
        }
        for (int i = 0; i < yPointStyles.length; i++) {
            yPointStyles[i] = PointStyle.CIRCLE;
        }
        // This creates an Object[length][2]. Slot 0 holds a series' x values and slot 1 its y
        // values, both as double[].
        Object[][] xValues = (Object[][]) Array.newInstance(Object.class, new int[]{length, 2});
        int areaIndex = 0;
        //遍历各个险种
        for (AreaChartConfig config : chartConfigs) {
            areaChartCodes[areaIndex] = config.getFieldName();
            subChartTitles[areaIndex] = config.getDescription();
            yUnits[areaIndex] = config.getTitle();
            //收益曲线的色值  AA代表色值得透明度
            yColors[areaIndex] = Color.parseColor("#AA" + config.getFillColor().replace("#", ""));
            areaLegendPosition[areaIndex] = config.getSequence();
            //年龄
            int[] xAges = config.getxIntArray();
            // 收益的二维数组 保存了年龄以及当前年龄对应的保额数据
            Object[] yAmounts = config.getyDoubleArray();
            // In single-age mode, each series is cut down to the one point whose age equals
            // currentAge(). If no age matches, the point stays at (0, 0).
            if (this.isAgeSliderActive()) {
                double[] xAxis2 = new double[1];
                double[] yAxis2 = new double[1];
                for (int i = 0; i < xAges.length; i++) {
                    if (xAges[i] == currentAge()) {
                        xAxis2[0] = xAges[i];
                        double[] dArr = (double[]) yAmounts[i];
                        yAxis2[0] = MathUtil.roundToTwoDecimals(dArr[1]);
                        break;
                    }
                }
                xValues[areaIndex][0] = xAxis2;
                xValues[areaIndex][1] = yAxis2;
            } else {
                double[] xAxis = new double[xAges.length];
                // yAxis is sized from the ages. Ages without a value entry get 0.
                double[] yAxis = new double[xAxis.length];

                // Unlike the table, this loop pads with 0 only at the end. An entry is read only
                // when i is within yAmounts.
                for (int i = 0; i < xAxis.length; i++) {
                    xAxis[i] = xAges[i];
                    if (i < yAmounts.length) {
                        double[] dArr = (double[]) yAmounts[i];
                        yAxis[i] = MathUtil.roundToTwoDecimals(dArr[1]);
                    }
                }
                xValues[areaIndex][0] = xAxis;
                xValues[areaIndex][1] = yAxis;
            }

            areaIndex++;
        }
        //收益图全局配置
        indemnifyConfig.setSeriesVisible(legendStatus);
        indemnifyConfig.setChartCodes(areaChartCodes);
        indemnifyConfig.setSubTitles(subChartTitles);
        indemnifyConfig.setSeriesData(xValues);//保存各个险种数据（二维数组）  <年龄，收益>
        indemnifyConfig.setSeriesNames(yUnits);
        indemnifyConfig.setColors(yColors);
        indemnifyConfig.setLegendPositions(areaLegendPosition);
        indemnifyConfig.setPointStyles(yPointStyles);
        // An all-zero array gives every series type 0.
        indemnifyConfig.setSeriesTypes(new int[length]);   // 各险种均为 EbtIndemnifyA.TYPE_LINE（线下填充）
        indemnifyConfig.setAxesColor(Color.BLACK);
        indemnifyConfig.setLabelsColor(Color.BLACK);
        indemnifyConfig.setBackgroundColor(Color.rgb(255, 255, 255));

    }

    /**
     * Maps slider progress back to an age. At the top step this is one past the largest age.
     */
    private int currentAge() {
        return minAge + ageSeekBar.getProgress();
    }

    /**
     * The x axis is always taken from the first series' ages. With no series, the axis is left as
     * it was.
     */
    private void updateChartAxis() {
        int size = chartConfigs.size();
        if (size > 0) {
            AreaChartConfig config = chartConfigs.get(0);
            setupXAxis(config);
        }
    }

    //设置收益图x轴
    private void setupXAxis(AreaChartConfig config) {
        // Picks the visible x window and label step. EbtIndemnifyA.defaultSpan is a static field,
        // so this setting is shared by every chart built afterwards.
        int[] xAges = config.getxIntArray();
        int min = MathUtil.min(xAges);
        int max = MathUtil.max(xAges);
        AppLog.debug("xMinInt is " + min);
        AppLog.debug("xMaxInt is " + max);

        int labelStepRawInt = 1;
        int labelStartInt;
        // Single-age window: step 1 and span 2, starting one below the selected age. For age 30,
        // the window is 29..31. For age 0, the start of -1 is moved up to 0 and the window is
        // 0..2.
        if (this.isAgeSliderActive()) {
            int length = 2;
            EbtIndemnifyA.defaultSpan = length;
            indemnifyConfig.setXLabelInterval(labelStepRawInt);
            labelStartInt = currentAge() - 1;
        } else {
            int dcount = 22;
            EbtIndemnifyA.defaultSpan = dcount;
            // In all-ages mode, the step is the ceiling of (max - min) / 22. For ages 18..100: 82
            // / 22 is 3 with remainder 16, so the step is 4.
            int labelStepInt = (max - min) / dcount;
            labelStepRawInt = labelStepInt;
            if ((max - min) % dcount > 0) {
                labelStepRawInt = labelStepInt + 1;
            }
            indemnifyConfig.setXLabelInterval(labelStepRawInt);
            // Starting one step before min leaves a margin. For 18..100, the start is 14 and the
            // end is 14 + 4 × 22 = 102, which is clamped to 101 below. If all ages are equal, the
            // step is 0 and the start equals the end.
            labelStartInt = min - labelStepRawInt;
        }
        int labelLen = EbtIndemnifyA.defaultSpan;
        // A negative start is moved up by one step. For ages 0..105 (step 5), a start of -5
        // becomes 0, and the end of 110 is clamped to 106.
        if (labelStartInt < 0) {
            labelStartInt += labelStepRawInt;
        }
        int labelEndInt = labelStartInt + (labelStepRawInt * labelLen);
        if (labelEndInt > max) {
            labelEndInt = max + 1;
        }

        double xMinDouble = labelStartInt;
        double xMaxDouble = labelEndInt;

        indemnifyConfig.setXStart(labelStartInt);
        indemnifyConfig.setXEnd(labelEndInt);
        indemnifyConfig.setXRangeMin(xMinDouble);
        indemnifyConfig.setXRangeMax(xMaxDouble);
    }

    //绘制收益图
    private void drawIndemnifyChart(RelativeLayout layout) {
        // Builds a new chart view on every call and replaces whatever the layout held. Visibility
        // comes from the legend state kept in each config's isShow.
        int size = chartConfigs.size();
        if (size > 0) {
            boolean[] dotted = new boolean[size];
            for (int i = 0; i < size; i++) {
                AreaChartConfig areaChartConfig = chartConfigs.get(i);
                dotted[i] = areaChartConfig.isShow();
            }
            indemnifyConfig.setSeriesVisible(dotted);
            indemnifyChart = new EbtIndemnifyA(hostContext, indemnifyConfig);
            layout.removeAllViews();
            // The x title and chart type are set after the chart is constructed but before
            // buildChartView: type 2 with the age as the title for a single age, and type 0
            // otherwise.
            if (isAgeSliderActive()) {
                indemnifyConfig.setXTitle(currentAge() + "");
                indemnifyChart.setChartType(2);
            } else {
                indemnifyConfig.setXTitle("保单年度末年龄");
                indemnifyChart.setChartType(0);
            }
            layout.addView(indemnifyChart.buildChartView());
        }
    }

    /**
     * The checkbox tag is its index in chartConfigs. It stays valid only while chartConfigs keeps
     * the order it had when the legend was built. The tracking event is sent only when a series is
     * switched on.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int tag = (int) buttonView.getTag();
            AreaChartConfig config = chartConfigs.get(tag);
            config.setShow(isChecked);
            refreshAllCharts();
            if (isChecked) {
                TCAgent.onEvent(hostContext, "chart_legend_click", config.getTitle());
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * The slider width is 0 until the row is laid out, so the range is computed in a posted
     * runnable. The legend, chart and table are then built in a second post, after the range and
     * the age label exist.
     */
    private void postTableInit() {

        seekBarLayout.post(new Runnable() {
            @Override
            public void run() {
                layoutWidth = seekBarLayout.getMeasuredWidth();
                initAgeRange();

                customModuleLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        createLegendCheckBoxes();
                        refreshAllCharts();
                        initTableView();
                    }
                });
            }
        });
    }

    /**
     * Places the label so that its right edge, plus SCROLL_PADDING, sits over the thumb. For
     * example, progress 40 at 4 px per step with a 30 px text gives 160 - 30 + 90 = 220 px. At the
     * top step, the label shows the styled prompt instead of an age.
     */
    private void updateAgeLabel(int progress) {
        int currentAge;
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String str;
        int num;
        currentAge = currentAge();
        if (progress == ageSeekBar.getMax()) {
            str = "可滑动进行年龄查看" + " " + " 全部";
            num = (int) ageValueLabel.getPaint().measureText(str);
            ll.leftMargin = (int) (progress * pixelsPerAge) - num + SCROLL_PADDING;
            ageValueLabel.setLayoutParams(ll);
            ageValueLabel.setBackgroundColor(Color.parseColor("#00000000"));
            setAgeLabelSpans();
        } else {
            str = String.valueOf(currentAge);
            num = (int) ageValueLabel.getPaint().measureText(str);
            ll.leftMargin = (int) (progress * pixelsPerAge) - num + SCROLL_PADDING;
            ageValueLabel.setLayoutParams(ll);
            ageValueLabel.setBackgroundColor(Color.parseColor("#ff1bbf9c"));
            ageValueLabel.setText(String.valueOf(currentAge));
        }
    }

    /**
     * The text is 13 characters long. Characters 0..10 (the prompt and two spaces) are grey on
     * white, and 11..12 ("全部") are white on green. The four spans are created once and then
     * reused.
     */
    private void setAgeLabelSpans() {
        SpannableString sp = new SpannableString("可滑动进行年龄查看" + " " + " 全部");
        if (legendTextForeground == null
                || legendTextHighlight == null
                || legendTextBackground == null
                || legendTextBackgroundActive == null) {
            legendTextForeground = new ForegroundColorSpan(Color.parseColor("#ff666666"));
            legendTextBackground = new BackgroundColorSpan(Color.WHITE);
            legendTextHighlight = new ForegroundColorSpan(Color.WHITE);
            legendTextBackgroundActive = new BackgroundColorSpan(Color.parseColor("#ff1bbf9c"));
        }

        sp.setSpan(legendTextForeground, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(legendTextBackground, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(legendTextHighlight, 11, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(legendTextBackgroundActive, 11, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ageValueLabel.setText(sp);
    }

    /**
     * Binds the table views, which are looked up on every call, and rebuilds the rows through
     * initTableData before handing them to a new adapter. The rows must be filled before the
     * adapter is created from benefitRows.
     */
    private void initTableView() {
        long startTime = System.currentTimeMillis();
        benefitRows.clear();
        tableRecycler = (RecyclerView) findViewById(R.id.lvTableBenifits);
        tableScroll = (HorizontalScrollView) findViewById(R.id.hsrollviewTable);
        benefitTitlesLayout = (LinearLayout) findViewById(R.id.ll_benifit_titles);
        //待悬浮的表头
        tableHeadLayout = (RelativeLayout) findViewById(R.id.rl_tablehead);
        ageHeaderLabel = (TextView) tableHeadLayout.findViewById(R.id.tvRowAge);
        ageHeaderLabel.setText("年龄");
        // Both the pinned header and the list forward their touches, so a horizontal drag on
        // either one scrolls the header.
        tableHeadLayout.setOnTouchListener(new ListViewAndHeadViewTouchListener());
        tableRecycler.setOnTouchListener(new ListViewAndHeadViewTouchListener());
        //解析数据表的数据
        initTableData();
        tableAdapter = new RecycleAdapterBenefitList(getContext(), benefitRows, tableHeadLayout);
        //创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The divider is drawn 0.5 dp thick, in the same colour as the header column dividers.
        RecycleViewDivider divider = new RecycleViewDivider(hostContext, LinearLayoutManager.HORIZONTAL,
                UIHelper.dpToPx(hostContext, 0.5f), getResources().getColor(R.color.table_column_divler), false);
        tableRecycler.setLayoutManager(layoutManager);
        //添加分割线
        tableRecycler.addItemDecoration(divider);
        tableRecycler.setAdapter(tableAdapter);

        Logger.error("initTableView耗时:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 监听EOnCalculatorChange事件
     */
    @Subscribe
    public void onEvent(EOnCalculatorChange event) {
        // Null events and events with enabled false are ignored. On an enabled event, the chart is
        // drawn once right away with the current slider state, and then everything is rebuilt
        // after layout.
        if (event != null) {
            if (event.enabled) {
                // This swaps in a copy of the bridge's list. createLegendCheckBoxes later clears
                // and refills chartConfigs, leaving the bridge's own list untouched.
                chartConfigs = new ArrayList<>(bridgeObj.getAreaChartConfigList());
                refreshAllCharts();
                postTableInit();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so no events reach this fragment after its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the inflater's context rather than the fragment's own, which makes it usable as soon
     * as initView has run.
     */
    @Override
    public Context getContext() {
        return this.hostContext;
    }

    /**
     * Looks ids up only under the inflated root. It returns null if called before initView.
     */
    @Override
    public View findViewById(int id){
        return rootView.findViewById(id);
    }


    //内部类
    class ListViewAndHeadViewTouchListener implements View.OnTouchListener {
        /**
         * Looks up the header's horizontal scroll view on every touch and passes it the event.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            HorizontalScrollView headSroll = (HorizontalScrollView) tableHeadLayout.findViewById(R.id.hsrollviewTable);
            headSroll.onTouchEvent(event);
            // Returning false lets the touched view handle the event as well, so vertical list
            // scrolling still works.
            return false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Runs the deferred layout setup when the fragment is loaded.
        postTableInit();
    }

}
