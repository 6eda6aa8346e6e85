package rma.stats.bootstrap;

/**
 * The result of one bootstrap resample.
 */
public interface bootstrapOutput
{
	double[] getValues();
}
