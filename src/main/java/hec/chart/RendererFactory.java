package hec.chart;

import java.awt.BasicStroke;
import java.awt.Color;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * The renderers of the curves drawn over a histogram.
 */
public class RendererFactory
{
	private RendererFactory()
	{
	}

	/** a dashed dark green line without points */
	public static XYLineAndShapeRenderer expectedProbabilityRenderer()
	{
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
		renderer.setSeriesPaint(0, new Color(0, 120, 0));
		renderer.setSeriesStroke(0, new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
				new float[] {8f, 4f}, 0f));
		return renderer;
	}

	/** a thin dotted gray line without points */
	public static XYLineAndShapeRenderer confidenceLimitRenderer()
	{
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
		renderer.setSeriesPaint(0, Color.darkGray);
		renderer.setSeriesStroke(0, new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
				new float[] {2f, 3f}, 0f));
		return renderer;
	}

	/** a solid line without points */
	public static XYLineAndShapeRenderer distributionCurveRenderer()
	{
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
		renderer.setBaseStroke(new BasicStroke(2f));
		renderer.setSeriesStroke(0, new BasicStroke(2f));
		return renderer;
	}
}
