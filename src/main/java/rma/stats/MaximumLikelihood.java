/*
 * Holds a sample and the chosen minimization method, and the method can be changed after
 * construction through its setter.
 */
package rma.stats;

public class MaximumLikelihood {
	double[] sample;
	private MinimizationMethod minimizationMethod = MinimizationMethod.NEWTON;

	public MaximumLikelihood(double[] sample, MinimizationMethod method) {
		// The caller's array is stored, not copied, so later edits to it show through getSample.
		this.sample = sample;
		this.minimizationMethod = method;
	}

	public double[] getSample() {
		return sample;
	}


	public MinimizationMethod getMinimizationMethod() {
		return minimizationMethod;
	}

	public void setMinimizationMethod(MinimizationMethod minimizationMethod) {
		this.minimizationMethod = minimizationMethod;
	}



	static public enum MinimizationMethod {
		SIMPLEX, NEWTON
	};



}
