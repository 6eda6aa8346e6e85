/*
 * Turns one histogram per ordinate into confidence limits by reading each histogram's inverse CDF
 * at the requested probability levels. _Histograms and _probabilities are matched by index, and a
 * subclass must fill both before either output method runs.
 */
package rma.stats.bootstrap;

public abstract class ConfidenceAnalysisContainer extends BootstrapAnalysisContainer implements
		ICreateConfidenceLimits {

	protected HistDist[] _Histograms;

	private double[] probabilityLevels;

	protected double[] _probabilities;

	public ConfidenceAnalysisContainer(double[] probabilityLevels) {
		this.probabilityLevels = probabilityLevels;
	}

	@Override
	public double[][] getConfidenceLimitCurves() {
		// Rows follow the probability levels and columns follow the histograms, so levels {0.05,
		// 0.95} with seven histograms give a 2 by 7 array.
		double[][] result = new double[probabilityLevels.length][_Histograms.length];

		for (int i = 0; i < probabilityLevels.length; i++) {
			for (int j = 0; j < _Histograms.length; j++) {
				result[i][j] = _Histograms[j].invCDF(probabilityLevels[i]);
			}
		}

		return result;
	}

	@Override
	public double[] getOrdinates() {
		return _probabilities;
	}

	@Override
	public ConfidenceLimit[] CreateConfidenceLimits(double[] probabilities) {
		ConfidenceLimit[] result = new ConfidenceLimit[_Histograms.length];

		for (int i = 0; i < _Histograms.length; i++) {

			// Each limit is tagged with the ordinate at the same index, so _probabilities needs at
			// least as many entries as _Histograms.
			result[i] = new ConfidenceLimit(_probabilities[i]);

			result[i].setConfidenceValues(_Histograms[i], probabilities);
		}

		return result;
	}
}
