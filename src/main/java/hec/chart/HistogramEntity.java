package hec.chart;

/**
 * A bar of a histogram chart.
 */
public class HistogramEntity
{
}
