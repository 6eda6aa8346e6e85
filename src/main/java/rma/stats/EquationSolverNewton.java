package rma.stats;

/**
 * Finds values, x, that give a requested result of
 * a set equation f(x) = result.
 **/
public abstract class EquationSolverNewton {
    public static final double DX = 1.0e-10;

    /**
    * @param X values of parameters
    * @return value of equation given input parameters
    */
    public abstract double f(double X);

    /**
    * @param X values of parameters
    * @return value of derivative with respect to independent variable
    *         at (X)
    */
    public double dfdx(double X)
    {
	// Forward difference with step DX.
	return (f(X + DX) - f(X))/DX;
    }

    /**
    * Solves eqn using the Newton-Raphson method.
    * This will converge quadratically if the initial guess
    * is good enough.
    *
    * @param  result desired equation result
    * @param  initialGuess is initial guess of x
    * @param  tol absolute error of the equation result required for convergence
    * @param  max_iterations maximum number of iterations
    * @return best value of independent variable X, or NaN if it does not converge
    *
    */
    public final double newton(double result, double initialGuess, double tol, int max_iterations)
    {
	double current = initialGuess;
	double fn = f(current) - result;
	
	for (int i=0; i<max_iterations; i++)
	{
	    double deriv = dfdx(current);

	    // Stops if the derivative is too small to divide by
	    if (Double.MIN_VALUE > Math.abs(deriv)) {
		return (Math.abs(fn) <= tol) ? current : Double.NaN;
	    }
	    // Our change in X is the inverse derivative times our
	    // current function deviation. We subtract this change from our
	    // current guess of X to generate our new guess
	    current -= fn/deriv;
	    fn = f(current) - result;
	    // Convergence is tested only after a step, so a guess that already meets tol still takes
	    // one step.
	    if ( Math.abs(fn) <= tol ) return current;
	}
	return Double.NaN;
    }

}
