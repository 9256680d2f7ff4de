/*
 * Turns a ChartConfig into an achartengine GraphicalView drawn as a line, bar or combined chart.
 * The constructor runs init. init copies the values into a dataset, keeping every XYSeries, and
 * builds a renderer, keeping every per-series renderer. buildChartView strips all series, adds
 * back only the enabled ones with their renderers and chart-type names in matching order, then
 * applies the ranges computed by ChartConfig. It then picks a factory based on chartType. Because
 * seriesEnabled is the same array object as the one in ChartConfig, toggling its entries and
 * calling buildChartView again redraws only the chosen series.
 */
package com.calvivik.m.widget.chart.builder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.chart.ChartConfig;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.CombinedXYChart;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/*
 * 根据ChartConfig构造数据集与渲染器, 生成线形、柱状或组合的chart视图
 */
public class CombinedChartBuilder extends ChartBuilder{
	
	// 1: 线形图, 2: 柱状图, 其它: 组合图
	private int chartType = 0; 
	/**
	 * The new type takes effect on the next buildChartView call.
	 */
	public void setChartType(int chartType){

		this.chartType = chartType;
	}
	
	//传递过来的值
	private Context context;
	private ChartConfig settings;
	
	
	//开始构造数据时,出现的变量

	public static int DEFAULT_X_COUNT = 23;
	private GraphicalView chartView;
	
	private XYMultipleSeriesRenderer renderer;
	private XYSeriesRenderer[] seriesRenderers;
	private XYMultipleSeriesDataset dataset = null;
	private int[] seriesTypes;
	private XYSeries[] series;
	private ArrayList<String> seriesTypeNames = new ArrayList<String>() ;
	private boolean[] seriesEnabled = null;
	
	public CombinedChartBuilder(Context context, ChartConfig settings) {
		this.context = context;
		this.settings = settings;
		init();
	}

	//初始化,从Setting中取值
	private void init(){
		
		// This keeps the array reference, not a copy. Later changes to its elements are seen, but
		// a new array passed to settings.setSeriesEnabled is not.
		seriesEnabled = settings.getSeriesEnabled();
		
		List<double[]> xValues = new ArrayList<double[]>();
		List<double[]> yValues = new ArrayList<double[]>();

		// Each row must hold double[] at [0] and [1]; any other element type throws
		// ClassCastException.
		for (int i= 0 ; i<settings.getValues().length;i++){
			xValues.add((double[])(settings.getValues()[i][0]));//把具体值拿了出来
			yValues.add((double[])(settings.getValues()[i][1]));
		}
		
		// Dynamic dispatch runs the override below, which also fills the series array that
		// removeAllSeries and addSelectedSeries rely on.
		dataset = buildDataset(settings.getTitles(), xValues, yValues);
		// seriesTypes must be assigned before createRenderer, because configureRenderer reads
		// seriesTypes[i] for each color.
		seriesTypes = settings.getSeriesTypes();
		seriesTypeNames.clear();
		// A type code other than 0, 1 or 2 adds no name, so later names no longer line up with
		// their series indices.
		for (int i = 0; i < seriesTypes.length; i++) {
			if (seriesTypes[i] == 1) {// 线
				seriesTypeNames.add(LineChart.TYPE);
			} else if (seriesTypes[i] == 0) {// 面
				seriesTypeNames.add(LineChart.TYPE);
			} else if (seriesTypes[i] == 2) {// 柱状
				seriesTypeNames.add(BarChart.TYPE);
			}
		}
		
		PointStyle[] styles = settings.getPointStyles();
		
		renderer = createRenderer(settings.getColors(), styles );

		int chartLength = DEFAULT_X_COUNT;

		// The x range 0..23 and y range 0..1200000 are only initial values. applyAxisSettings
		// replaces them on every buildChartView.
		super.configureAxes(renderer, "保障收益图形A"/* Title */, settings.getXTitle()/* xTitle */, settings.getYTitle()/* yTitle */,
				0, chartLength, 0, 1200000, settings.getAxesColor(), settings
						.getLabelsColor(), settings.getMarginsColor());
		}

	/**
	 * range is {xMin, xMax, yMin, yMax} for the first view, and limits uses the same layout for
	 * panning. The axes take their x bounds from ChartConfig's integer window and their y bounds
	 * from limits, so the y floor is always 0.
	 */
	public void applyRanges(double[] range, double[] limits){
		
		renderer.setInitialRange( range );
		renderer.setRange(range);// setRange,只是影响了初始的显示范围, 对动态无效
		
    	renderer.setPanEnabled(true, true);

		renderer.setPanLimits(limits);
		
		renderer.setXAxisMin(settings.getXRangeMin());
		renderer.setXAxisMax(settings.getXRangeMax());
		
		renderer.setYAxisMin(limits[2]);
		renderer.setYAxisMax(limits[3]);
	}
	
	public void applyAxisSettings(){
		
		// Java evaluates arguments left to right, so getInitialRange can recompute the ranges
		// before getRange reads them.
		applyRanges(settings.getInitialRange(), settings.getRange());
		// Read after the ranges are recomputed, so the label count matches the new window.
		renderer.setXLabels(settings.getXLabelCount());
		renderer.setYLabels(15);
		renderer.setBarSpacing(settings.getBarSpacing());
		renderer.setxLabelsInterval(settings.getXStep());
		
		renderer.setXLabelsAlign(Paint.Align.RIGHT);//标注文字的摆放位置
    	renderer.setYLabelsAlign(Paint.Align.RIGHT);//最小数据点对应的标注文字的右侧，在原点；
	}
	
	/**
	 * series and seriesRenderers must have at least seriesEnabled.length entries. Clearing the
	 * type names lets addSelectedSeries rebuild them for the enabled series only.
	 */
	private void removeAllSeries(){
		for (int i=0; i<seriesEnabled.length; i++){
				dataset.removeSeries(series[i]);
				renderer.removeSeriesRenderer(seriesRenderers[i]);
				seriesTypeNames.clear();
		}
	}
	/**
	 * Names are appended in the same order the series are added, so name i describes dataset
	 * series i.
	 */
	private void addSelectedSeries(){
		for (int i=0; i<seriesEnabled.length; i++){
			if (seriesEnabled[i]){
				dataset.addSeries(series[i]);
				renderer.addSeriesRenderer(seriesRenderers[i]);
				if (seriesTypes[i] == 1) {// 线
					seriesTypeNames.add(LineChart.TYPE);
				} else if (seriesTypes[i] == 0) {// 面
					seriesTypeNames.add(LineChart.TYPE);
				} else if (seriesTypes[i] == 2) {// 柱状
					seriesTypeNames.add(BarChart.TYPE);
				}
			}
		}
	}
	
	
	
	public GraphicalView buildChartView(){
		// Every call starts from an empty dataset, so repeated calls do not duplicate series.
		removeAllSeries();
		renderer.setXTitle(settings.getXTitle());
		addSelectedSeries();
		applyAxisSettings();
		switch (chartType) {
		case 1:
			chartView =  ChartFactory.getCubeLineChartView(context, dataset, renderer, 0f);
			break;
		case 2:{
			renderer.setXLabels(0);// 隐藏X轴文字
			renderer.setBarWidth(63f);
			chartView =  ChartFactory.getBarChartView(context, dataset, renderer, BarChart.Type.DEFAULT);
			break;}
		default:
			// Each definition pairs a chart type with dataset index i. This relies on the matching
			// order set up in addSelectedSeries.
			CombinedXYChart.XYCombinedChartDef[] ss = new CombinedXYChart.XYCombinedChartDef[seriesTypeNames.size()];
			for (int i = 0; i < ss.length; i++) {
				ss[i] = new CombinedXYChart.XYCombinedChartDef(seriesTypeNames.get(i), i); //i是序号
			}

			chartView = ChartFactory.getCombinedXYChartView(context,
					dataset, renderer, ss);
			break;
		}
		return chartView;
	}

	/**
	 * Builds an XY multiple dataset using the provided values.
	 * 
	 * @param titles the series titles
	 * @param xValues the values for the X axis
	 * @param yValues the values for the Y axis
	 * @return the XY multiple dataset
	 */
	@Override
	public XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,
			List<double[]> yValues) {
		dataset = new XYMultipleSeriesDataset();
		int scaleNumber = 0;
		// The array is kept so that any series can later be removed from and re-added to the
		// dataset.
		series = new XYSeries[titles.length];
		for( int i = 0, length = titles.length; i < length; i++ ) {
			series[i] = new XYSeries(titles[i], scaleNumber );
			double xV[] = xValues.get(i);
			double yV[] = yValues.get(i);
			// A length mismatch fails this chart build with an exception.
			if(xV.length != yV.length)
			{
				Log.i("my","buildDataset  横纵坐标个数不等");
				throw new IllegalArgumentException("buildDataset: x and y value counts differ for series " + i);
			}
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++)
				series[i].add(xV[k], yV[k]);
			dataset.addSeries(series[i]);
		}
		return dataset;
	}

	
	/**
	 * Builds an XY multiple series renderer.
	 * 
	 * @param colors the series rendering colors
	 * @param styles the series point styles
	 * @return the XY multiple series renderers
	 */
	@Override
	protected XYMultipleSeriesRenderer createRenderer(int[] colors,
			PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		configureRenderer(renderer, colors, styles);
		return renderer;
	}

	/**
	 * Sets a few of the series renderer settings.
	 * 
	 * @param renderer the renderer to set the properties to
	 * @param colors the series rendering colors
	 * @param pointStyles the series point styles
	 */
	@Override
	protected void configureRenderer( XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] pointStyles ) {
		renderer.setAxisTitleTextSize(18); //18
		renderer.setChartTitleTextSize(22); //22
		renderer.setLabelsTextSize(17);// x&y坐标的文字大小
		renderer.setLegendTextSize(17);//图例字体大小
		renderer.setPointSize(5f);//关键点的大小
		int[] margin ={UiUtils.dip2px(context, 10),
				UiUtils.dip2px(context, 30),
				UiUtils.dip2px(context, 10),
				UiUtils.dip2px(context, 10)};
		renderer.setMargins(margin);//图形画板的边际距离，上左下右
		renderer.setTextTypeface("sans_serif", Typeface.BOLD);// 粗体
		/* 设置背景网格 */
		renderer.setShowGrid(true);
		// pointStyles and seriesTypes must have at least as many entries as colors, or indexing
		// throws.
		final int N = colors.length;
		seriesRenderers = new XYSeriesRenderer[N];
		XYSeriesRenderer sr;
		for (int i=0; i< N; i++ ) {
			sr = seriesRenderers[i] = new XYSeriesRenderer();
			sr.setColor(colors[i]);
			sr.setPointStyle(pointStyles[i]);
			sr.setFillPoints(true);// 点的填充状态 如果关闭，画圈而非实心

			// 面积图: 填充线下方区域
			if ( seriesTypes[i]==0 ) {
				sr.setFillBelowLine(true);
				sr.setFillBelowLineColor(colors[i]);
			}
			sr.setLineWidth(2.5f);
			sr.setDisplayChartValues(true);
			//每个图形有属于自己的formator
			sr.setChartValuesFormat( NumberFormat.getNumberInstance() );
			sr.setChartValuesTextSize(18);	//数值的字体大小
			renderer.addSeriesRenderer(sr);
		}
	}
}
