package hec.chart;

/**
 * How a histogram's fitted distributions are plotted: density, cumulative, probability-probability
 * or quantile-quantile.
 */
public enum DistributionPlotTypes
{
	PDF, CDF, PP, QQ
}
