package com.calvivik.m.widget.chart.builder;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/*
 * 各个Builder的父类，利用Strategy模式，便于扩展出不同的chart类别
 * 用于构造Dataset:           buildDataset
 * 构造Renderer，XY轴的配置:   createRenderer, configureRenderer, configureAxes
*/
public abstract class ChartBuilder {
	
	/**
	 * Builds an XY multiple dataset using the provided values.
	 * 
	 * @param titles the series titles
	 * @param xValues the values for the X axis
	 * @param yValues the values for the Y axis
	 * @return the XY multiple dataset
	 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles,
			List<double[]> xValues, List<double[]> yValues) {
		// Every series is placed on y scale 0.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		addSeries(dataset, titles, xValues, yValues, 0);
		return dataset;
	}

	/*
	 * 把每个系列的数据加入dataset, scaleNumber是系列所用y轴的序号
	 */
	public void addSeries(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues, List<double[]> yValues,
						  int scaleNumber) {
		XYSeries series;
		// 最外层循环：系列循环
		for( int i = 0, length = titles.length; i < length; i++ ) {
			series = new XYSeries(titles[i], scaleNumber );
			double xV[] = xValues.get(i);
			double yV[] = yValues.get(i);
			int seriesLength = xV.length;
			// 添加数据点
		    for (int k = 0; k < seriesLength; k++) {
		            series.add(xV[k], yV[k]);
		    }
			dataset.addSeries(series);
		}
	}

	/**
	 * Builds an XY multiple series renderer.
	 * 
	 * @param colors the series rendering colors
	 * @param styles the series point styles
	 * @return the XY multiple series renderers
	 */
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
	 * @param styles the series point styles
	 */
	protected void configureRenderer(XYMultipleSeriesRenderer renderer,
			int[] colors, PointStyle[] styles) {
		// The label sizes are raw values with no density scaling, unlike the dip-based margins in
		// the subclass.
		renderer.setAxisTitleTextSize(18); //18
		renderer.setChartTitleTextSize(22); //22
		renderer.setLabelsTextSize(17);// x&y坐标的文字大小
		renderer.setLegendTextSize(17);//图例字体大小
		renderer.setPointSize(5f);
		int[] margin ={20, 30, 15, 20};
		renderer.setMargins(margin);//图形画板的边际距离，上左下右
		XYSeriesRenderer r;
		// styles must have at least as many entries as colors. Renderer i pairs with dataset
		// series i by position.
		for (int i = 0, length = colors.length; i < length; i++) {
			r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
	}

	/**
	 * Sets a few of the series renderer axes settings.
	 * 
	 * @param renderer the renderer to set the properties to
	 * @param title the chart title
	 * @param xTitle the title for the X axis
	 * @param yTitle the title for the Y axis
	 * @param xMin the minimum value on the X axis
	 * @param xMax the maximum value on the X axis
	 * @param yMin the minimum value on the Y axis
	 * @param yMax the maximum value on the Y axis
	 * @param axesColor the axes color
	 * @param labelsColor the labels color
	 * @param margins the color of the chart margins 
	 */
	protected void configureAxes(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor, int margins) {
		renderer.setXTitle(xTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);

		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setMarginsColor(margins);
		renderer.setXLabelsColor(labelsColor);
		renderer.setYLabelsColor(0, labelsColor);
		// The legend is hidden, so the series titles never appear on the chart.
		renderer.setShowLegend(false);
	}
	
}
