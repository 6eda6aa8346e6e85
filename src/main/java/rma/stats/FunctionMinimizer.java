package rma.stats;

/**
 * A minimizer of a function of several variables inside a box.
 */
public interface FunctionMinimizer
{
	/**
	 * @param bounds row 0 the lower, row 1 the upper bound of each variable
	 * @param tol convergence tolerance
	 * @param maxIterations most iterations to take
	 * @return the variables at the minimum found (NaN entries when it failed)
	 */
	double[] minimize(double[][] bounds, double tol, int maxIterations);
}
