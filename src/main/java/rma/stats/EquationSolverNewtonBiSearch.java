package rma.stats;

public abstract class EquationSolverNewtonBiSearch {
    private static final double STEP = 1.0e-10;

    /**
    * @param x value of independent variable
    * @return value of equation given input parameters
    */
    public abstract double f(double x);

    /**
     * Numerical derivative.
     * @param x input parameter
     * @return numerical derivative of the function with respect to the input parameter.
     */
    public double dfdx(double x)
    {
	return ( f(x + STEP) - f(x) )/STEP;
    }

    /**
    * Solves equation using Newton's method with bisection
    *	as a back up, if the newton step goes out of bounds
    *	or isn't converging quickly enough.
    *
    * @param  result desired result of equation
    * @param  x1, x2 the limits of the range of independent 
    *           variable to search
    * @param  tol step size below which the search stops
    * @param  maxIterations maximum number of iterations
    * @return value of independent variable that will give
    *           desired result, or NaN if it does not converge.
    */
    public final double newtonBiSearch(double result, double x1, double x2, double tol, int maxIterations)
    {
	double fx;
	double dfx;
	double inc;
	double lo;
	double hi;
	double oldinc;
	double step;
	double last;

	double f1 = f(x1) - result;
	double f2 = f(x2) - result;
	if (f1 == 0.0) return x1;
	if (f2 == 0.0) return x2;

	//	Orient the search so that the function is negative at lo
	if (f1 < 0.0) {
	    lo = x1;
	    hi = x2;
	} else {
	    hi = x1;
	    lo = x2;
	}

	last = lo;

	//	Initialize bisection guess
	inc = 0.5*(x1 + x2);

	//	Step before last and last step, both start as the whole range
	oldinc = Math.abs(x2-x1);
	step = oldinc;

	//	Initial value of function and derivative
	fx = f(inc) - result;
	dfx = dfdx(inc);

	for (int j=1; j <= maxIterations; j++) {
	    //	Bisect if Newton out of range or not getting
	    //	better
	    if ( ((inc-hi)*dfx-fx)*((inc-lo)*dfx-fx) > 0.0 ||
		 Math.abs(2.0*fx) > Math.abs(oldinc*dfx) ) {
		oldinc = step;
		step = 0.5*(hi-lo);
		inc = lo + step;
		// Stops when bisection no longer moves the point.
		if (lo == inc || inc == last) {
		    return inc;
		}
	    } else 	{
		oldinc = step;
		step = fx/dfx;
		double prev = inc;
		inc -= step;
		// Stops when the Newton step is too small to change inc.
		if ( prev == inc ) {
		    return inc;
		}
	    }
	    last = inc;

	    // tol bounds the step size, not the function value.
	    if (Math.abs(step) < tol) {
		return inc;
	    }
	    fx = f(inc) - result;
	    dfx = dfdx(inc);
	    // Keeps the bracket: f minus result stays negative at lo and nonnegative at hi.
	    if (fx < 0.0) lo = inc; else hi = inc;
	}

	return Double.NaN;
    }

    public static void main(String[] args)
    {
        EquationSolverNewtonBiSearch solve = new EquationSolverNewtonBiSearch() {
            @Override
            public double f(double x) {
                return Math.tan(x);
            }
        };

        double start = -5;
        double end = 1;
        double retval = solve.newtonBiSearch(0,start,end,1e-8,100);
        System.out.println("X = " + retval );
    }



}
