/*
 * Bar chart panel that draws a series of values as bars. A static factory builds an empty
 * JFreeChart bar chart for the super constructor. The constructor then fills its dataset, hides
 * the category axis, fixes the value axis to the given range and paints the bars with a gradient
 * from ResourceManager colors.
 */
package com.syvetia.icompx.ui.widget;

import com.syvetia.icompx.ui.util.ResourceManager;

import java.awt.Color;
import java.awt.GradientPaint;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class StandardGraph extends ChartPanel
{

	private static final long serialVersionUID = 1L;

	public StandardGraph(double[] pValues, double pMin, double pMax, boolean pVertical)
	{
		// The chart must exist before super runs, so createChart is static and the dataset is
		// filled afterwards through getChart().
		super(createChart(pVertical));

		DefaultCategoryDataset ds =
			(DefaultCategoryDataset) getChart().getCategoryPlot().getDataset();
		// Each value becomes a column named after its index in row "group". For {3.0, 5.0} the
		// columns are "0" and "1", and an empty array leaves no bars.
		for (int i = 0; i < pValues.length; ++i)
			ds.addValue(pValues[i], "group", String.valueOf(i));

		CategoryPlot plot = getChart().getCategoryPlot();
		plot.getDomainAxis().setVisible(false);
		// Values outside pMin..pMax are not rescaled, because automatic ranging is turned off
		// after the range is set.
		setMinAndMaxRange(plot.getRangeAxis(), pMin, pMax);

		BarRenderer renderer = (BarRenderer) plot.getRenderer();

		Color normalc = ResourceManager.getInstance().getLightColor();
		Color darkc = ResourceManager.getInstance().getNormalColor();

		GradientPaint gp0 = new GradientPaint(0, 0, normalc, 0, 0, darkc);

		renderer.setSeriesPaint(0, gp0);

	}

	private static JFreeChart createChart(boolean pVertical)
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		PlotOrientation orient = pVertical ? PlotOrientation.VERTICAL
		                                  : PlotOrientation.HORIZONTAL;
		// The chart has empty title and axis labels and no legend, tooltips or URLs.
		JFreeChart chart = ChartFactory.createBarChart("", "", "", dataset,
		                                               orient, false, false, false);
		return chart;
	}

	private void setMinAndMaxRange(ValueAxis pAxis, double pMin, double pMax)
	{
		pAxis.setRange(pMin, pMax);
		pAxis.setAutoRange(false);
	}
}
