package rma.stats.bootstrap;

import rma.stats.ContDist;
import rma.stats.EmpiricalDist;

/**
 * A bootstrap result that gives the expected-probability (mean) curve.
 */
public interface ICreateMeanCurves
{
	EmpiricalDist CreateMeanCurve();

	void WriteToConsole(ContDist dist);

	double[] getExpectedProbability();

	double[] getExpectedProbability(double[] probabilities);

	double[] getExpectedProbabilityOrdinates();
}
